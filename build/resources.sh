#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class path, makes R and the resource package with
# Debian's aapt, and tells Robolectric where they are.
# Usage: resources.sh <folder of the AARs> <target>
set -euo pipefail
aars=$1
target=$2
main=$(cd "$(dirname "$0")/../src/main" && pwd)
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$gen" "$target/test-classes/com/android/tools"

res_args=()
packages=()
for aar in $(find "$aars" -name '*.aar' | sort); do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    manifest=$dir/AndroidManifest.xml
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -J "$gen" -F "$target/app.ap_" -M "$main/AndroidManifest.xml" \
    -S "$main/res" "${res_args[@]}" -A "$main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_merged_assets=$main/assets
android_custom_package=com.dalretec.app.dalretec
PROPS
