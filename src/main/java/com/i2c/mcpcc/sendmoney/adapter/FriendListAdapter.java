/*
 * Binds a list of social-media contacts to RecyclerView rows. Each row shows a circular profile
 * picture and the contact's first and last name. Tapping a row stores that contact as the static
 * selection on SendMoney and sets the send option to "F". It then passes the contact's full name
 * to the owning SendMoneyFriendList through adapterItemClicked.
 */
package com.i2c.mcpcc.sendmoney.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.sendmoney.fragments.SendMoney;
import com.i2c.mcpcc.sendmoney.fragments.SendMoneyFriendList;
import com.i2c.mcpcc.sendmoney.response.SocialMediaContact;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.squareup.picasso.Callback;

import java.util.List;
import java.util.Map;

public class FriendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Widget property map handed to every view holder's base class when it is created.
     */
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final List<SocialMediaContact> contacts;
    private final LayoutInflater layoutInflater;
    private final SendMoneyFriendList parent;
    private final Context context;


    public FriendListAdapter(@NonNull Context context, List<SocialMediaContact> contacts,
                             Map<String, Map<String, String>> appWidgetsProperties, SendMoneyFriendList parent) {
        this.contacts = contacts;
        this.appWidgetsProperties = appWidgetsProperties;
        this.layoutInflater = LayoutInflater.from(context);
        this.parent = parent;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null contact list counts as empty, so the RecyclerView shows no rows instead of
        // failing.
        return contacts != null ? contacts.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder == null)
            return;

        // This cast holds because onCreateViewHolder only ever creates
        // SocialMediaContactViewHolder instances.
        final SocialMediaContactViewHolder socialMediaContactViewHolder = (SocialMediaContactViewHolder) holder;

        // Only the first row hides its separator, so no divider is drawn above the top contact.
        if (position == 0) {
            socialMediaContactViewHolder.imgSep.setVisibility(View.GONE);
        }

        // A null entry skips the picture and name binding but still gets the click listener below.
        SocialMediaContact socialMediaContact = contacts.get(position);

        if (socialMediaContact != null) {
            // A picture is loaded only for contacts with a user id; others show the circular
            // default icon.
            if (socialMediaContact.getUserId() != null) {
                // Picasso shows ic_user as the placeholder while loading, and the callback below
                // reshapes whatever ends up in the view.
                MCPAppManager.getMcpManager().getSessionData()
                        .loadWithPicasso(context,
                                socialMediaContact.getProfilePictureURL(),
                                socialMediaContactViewHolder.img.getImageView(),
                                R.drawable.ic_user,
                                new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        // Reads back the bitmap Picasso just placed in the view
                                        // and reapplies it through the circular setter.
                                        Bitmap image = socialMediaContactViewHolder.img.getSetImageBitmap();
                                        socialMediaContactViewHolder.img.setBitmapImageCircular(image);
                                    }

                                    @Override
                                    public void onError() {
                                        // A failed load falls back to the same circular default
                                        // icon used for contacts without a user id.
                                        socialMediaContactViewHolder.img.setBitmapImageCircular(BaseMethods.getBitmapFromVectorDrawable(context,
                                                R.drawable.ic_user));
                                    }
                                });
            } else {
                socialMediaContactViewHolder.img.setBitmapImageCircular(BaseMethods.getBitmapFromVectorDrawable(context,
                        R.drawable.ic_user));
            }
            String contactName = socialMediaContact.getFirstName() + " " + socialMediaContact.getLastName();
            socialMediaContactViewHolder.setTitle(contactName);
        }
        // The listener must set the SendMoney selection before building the name, because the name
        // is read back from SendMoney.getSelectedSocialMediaContact rather than from the local
        // contact.
        socialMediaContactViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendMoney.setSelectedSocialMediaContact(contacts.get(position));
                String selectedFriendName = SendMoney.getSelectedSocialMediaContact().getFirstName() + " " + SendMoney.getSelectedSocialMediaContact().getLastName();
                SendMoney.setSelectedSendMoneyOption("F");
                parent.adapterItemClicked(selectedFriendName);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_social_media_contact, parent, false);
        return new SocialMediaContactViewHolder(view);
    }


    /*********************************************
     *
     * CLASS: SocialMediaContactViewHolder
     *
     **********************************************/
    private class SocialMediaContactViewHolder extends BaseRecycleViewHolder {

        /**
         * Inner widgets unwrapped from their BaseWidgetView containers in the constructor.
         */
        LabelWidget title;
        ImageWidget img;
        ImageView imgSep;

        /**
         * Finds the name and picture containers, unwraps their widgets and starts the picture as
         * the circular default icon, so a fresh row shows the icon before any load finishes.
         */
        SocialMediaContactViewHolder(View view) {
            super(view, appWidgetsProperties);

            BaseWidgetView headerTitle = view.findViewById(R.id.nameSocialMedia);
            title = (LabelWidget) headerTitle.getWidgetView();

            BaseWidgetView headerImg = view.findViewById(R.id.imgSocialMedia);
            img = (ImageWidget) headerImg.getWidgetView();

            imgSep = view.findViewById(R.id.custImgSeperator);

            img.setBitmapImageCircular(BaseMethods.getBitmapFromVectorDrawable(context,
                    R.drawable.ic_user));
        }

        /**
         * Gives access to the picture widget.
         */
        ImageWidget getImg() {
            return img;
        }

        /**
         * Sets the displayed contact name on the title label.
         */
        void setTitle(String _title) {
            title.setText(_title);
        }

    }

}
