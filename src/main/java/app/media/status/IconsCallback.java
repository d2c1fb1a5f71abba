/*
 * Receives the icon feed reply from Retrofit and fills MainActivity's iconAdList. It then builds a
 * new IconAddsAdapter on that list and puts it in a horizontal addRecycler.
 */
package app.media.status;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.callarex.statusdownloader.MainActivity;
import com.callarex.statusdownloader.adds.IconAdds;
import com.callarex.statusdownloader.adds.IconAddsAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the app list of the icon ad feed in the main screen's second strip. A failure or an empty
 * reply is logged and leaves the strip empty.
 */
public class IconsCallback implements Callback<IconAdds> {

    public final MainActivity activity;

    public IconsCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IconAdds> call, Response<IconAdds> response) {
        // Retrofit calls onResponse for HTTP errors too, with a null body. A 500 reply therefore
        // logs once here and leaves iconAddsAdapter null.
        IconAdds body = response.body();
        if (body == null || body.data == null) {
            Log.e("IconsCallback", "No icon ads: HTTP " + response.code());
            return;
        }
        // The list is refilled in place, and the adapter built below reads it directly.
        activity.iconAdList.clear();
        activity.iconAdList.addAll(body.data);
        activity.iconAddsAdapter = new IconAddsAdapter(activity, activity.iconAdList);
        activity.addRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        activity.addRecycler.setAdapter(activity.iconAddsAdapter);
    }

    @Override
    public void onFailure(Call<IconAdds> call, Throwable t) {
        // onFailure covers network errors and replies that fail to convert.
        Log.e("IconsCallback", "Icon ads failed", t);
    }
}
