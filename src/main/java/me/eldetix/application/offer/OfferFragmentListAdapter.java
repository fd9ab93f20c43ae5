/*
 * An ArrayAdapter over offers whose rows are filled by OfferItemHelper.populateItem. Its click
 * callback only records an OpenOffer event from the lister.
 */
package me.eldetix.application.offer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import me.eldetix.application.profile.ProfileManager;
import me.eldetix.domain.offer.Offer;

class OfferFragmentListAdapter extends ArrayAdapter<Offer>
{
    private final int resource;

    public OfferFragmentListAdapter(Context context, int resource, List<Offer> objects)
    {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused when the list passes one in, and the stored layout is inflated
        // only when convertView is null. A reused row is refilled with the offer at this position.
        View offerView = this.inflateViewIfConvertViewIsNull(convertView);
        Offer currentOffer = this.getItem(position);
        OfferItemHelper.populateItem(offerView, currentOffer, false, new OfferItemHelper.OnClickListener() {
            @Override
            public void OnClick(String offerKey) {
                ProfileManager.trackEvent("OpenOffer", "Lister");
            }
        });
        return offerView;
    }

    private View inflateViewIfConvertViewIsNull(View convertView)
    {
        if (convertView == null)
        {
            LayoutInflater vi = LayoutInflater.from(getContext());
            // Inflating with a null parent means the layout's root gets no layout parameters from
            // a parent.
            convertView = vi.inflate(this.resource, null);
        }
        return convertView;
    }
}
