/*
 * Posts the position model to the position endpoint in the background, with no toast or dialog
 * when it finishes. It keeps its own Context for building request headers and loads the
 * no-connection text from it in the constructor.
 */
package com.dalretec.app.dalretec.controls.asynctask;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dalretec.app.dalretec.R;
import com.dalretec.app.dalretec.controls.connection.URL;
import com.dalretec.app.dalretec.models.ModelUpdatePosition;

import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

public class UpdateLocation extends BaseAsyncTask<ModelUpdatePosition>{

    /**
     * Used for the request headers in doInBackground instead of getContext().
     */
    private final Context context;

    public UpdateLocation(Activity activity, Handler handler, ModelUpdatePosition model, Context context) {
        super(activity, handler, model);
        this.context = context;
        noConnection = context.getString(R.string.no_connection);
    }

    @Override
    protected ModelUpdatePosition doInBackground(ModelUpdatePosition... params) {
        ModelUpdatePosition modelUpdatePosition;
        try {

            modelUpdatePosition = getSpringConnection().spring(getModel(),
                    getSpringConnection().httpHeaders(context, MediaType.APPLICATION_JSON), URL.updatePosition,
                    HttpMethod.POST, ModelUpdatePosition.class, null);

        } catch (Exception e) {
            e.printStackTrace();
            modelUpdatePosition = new ModelUpdatePosition();
            modelUpdatePosition.setMessage(e.getMessage());
            // Failures are only logged and stored in the returned model; nothing is shown to the
            // user.
            Log.d("crot", "errorrr"+ e.getMessage());
        }

        return modelUpdatePosition;
    }

    @Override
    protected void onPostExecute(ModelUpdatePosition modelUpdatePosition) {
        // Delegates to the base implementation only, so no result-specific handling happens here.
        super.onPostExecute(modelUpdatePosition);
    }
}
