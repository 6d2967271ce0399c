/*
 * Shows one image full screen in a zoomable TouchImageView, with a close button that hands control
 * back to the activity's Back handling. The image location is the base URL from the stored UrlDto
 * followed by the "image" argument. Picasso loads it asynchronously, showing the product
 * placeholder while loading and again if the load fails.
 */
package com.bridator.vegidelivery.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bridator.vegidelivery.R;
import com.squareup.picasso.Picasso;

/**
 * Shows the image passed in the "image" argument in full view.
 */
public class FullViewFragment extends Fragment {

    Bundle bundle;
    String fileName = "";
    String imgPath;
    AppSession appSession;
    ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fullview_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bundle = getArguments();
        // The "image" argument is a path that is appended to the stored base URL.
        if (bundle != null)
            imgPath = bundle.getString("image");
        TouchImageView fullImage = (TouchImageView) view.findViewById(R.id.tiv_image);
        imageView = (ImageView) view.findViewById(R.id.iv_croos);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Goes through the activity, so the back stack is popped or the activity finishes,
                // just as with the device Back key.
                getActivity().onBackPressed();
            }
        });
        try {
            Context context = fullImage.getContext();
            appSession = new AppSession(context);
            // If no URLs have been saved, getUrls() returns null and this line throws. The catch
            // below prints the exception, Picasso is never called, and no image is loaded.
            Log.i("fdfsd", "xdfdimgPath>>>" + appSession.getUrls().getResult().getBase_url() + imgPath);
            Picasso.with(context)
                    .load(appSession.getUrls().getResult().getBase_url()+imgPath)
                    .error(R.drawable.placeholder_product)
                    .placeholder(R.drawable.placeholder_product)
                    .into(fullImage);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }


}
