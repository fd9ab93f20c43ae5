/*
 * Confirmation screen shown after an offer is used, with a text, a Facebook share button and a
 * cancel button. The adapter fills in the place key, offer key and active flag and sets the text
 * and the cancel action, while the fragment itself only wires sharing. Sharing builds a link post
 * naming the current place's company. Activity results are forwarded to the Facebook callback
 * manager so the share dialog receives them.
 */
package me.eldetix.application.offer;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import me.eldetix.R;
import me.eldetix.core.fragment.FragmentBase;
import me.eldetix.core.locale.LocaleHelper;
import me.eldetix.domain.place.Place;
import me.eldetix.domain.place.PlaceRepository;

public class OfferUsedFragment extends FragmentBase<OfferUsedFragmentAdapter> {
    public static final String TAG = OfferUsedFragment.class.getSimpleName();

    private TextView textView;
    private Button shareFbButton;
    private Button cancelButton;

    CallbackManager callbackManager;
    ShareDialog shareDialog;

    private String placeKey;
    private String offerKey;
    private Boolean isActive;

    @Override
    protected int getLayout() {
        return R.layout.offer_used;
    }

    @Override
    protected OfferUsedFragmentAdapter createAdapter() {
        return new OfferUsedFragmentAdapter(this);
    }

    @Override
    protected void initialize(View view) {
        // The SDK is initialized before the callback manager and share dialog are created.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        textView = (TextView) view.findViewById(R.id.idOfferUsedText);
        shareFbButton = (Button) view.findViewById(R.id.idOfferUsedShareFb);
        cancelButton = (Button) view.findViewById(R.id.idOfferUsedCancel);

        // The share label is a format string with the network name, Facebook, inserted.
        shareFbButton.setText(String.format(getString(R.string.offers_used_share), "Facebook"));
        shareFbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is shown if the dialog cannot handle link content, and a missing place
                // key or unknown place only logs an error.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    if (getPlaceKey() == null) {
                        Log.e(TAG, "offerUsedFragment.getPlaceKey() is null");
                    }        else {
                        Place currentPlace = PlaceRepository.getPlace(getPlaceKey());
                        if (currentPlace == null) {
                            Log.e(TAG, "currentPlace is null");
                        } else {
                            // The link points to the localized web address, and the description
                            // inserts the place's company name and the short web address.
                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                    .setContentUrl(Uri.parse(LocaleHelper.getWeb()))
                                    .setContentTitle(getString(R.string.share_fb_title))
                                    .setContentDescription(String.format(getString(R.string.share_fb_text), currentPlace.getCompanyName(), LocaleHelper.getWebShort()))
                                    .setImageUrl(Uri.parse(LocaleHelper.getShareFbPic()))
                                    .build();
                            shareDialog.show(linkContent);
                        }
                    }
                }
            }
        });
    }

    public String getPlaceKey() {
        return placeKey;
    }

    public void setPlaceKey(String placeKey) {
        this.placeKey = placeKey;
    }

    public String getOfferKey() {
        return offerKey;
    }

    public void setOfferKey(String offerKey) {
        this.offerKey = offerKey;
    }

    /**
     * The Boolean field is unboxed here, so setActive must have been called with a non-null value
     * first.
     */
    public boolean isActive() {
        return isActive;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    public TextView getTextView() {
        return textView;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is needed so the share dialog's result reaches the callback manager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
