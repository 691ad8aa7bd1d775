/*
 * Binds customers to rows whose details area expands and collapses with a 300 ms height animation
 * when the row's customer header is tapped. Expanded state lives on each Customer, so it outlasts
 * view recycling. Heights for the animation are kept in view tags: the header's tag holds the row
 * height from before expanding, and the row's tag holds the measured expanded height. Binding
 * resets both tags and the row height, so a recycled holder starts from its customer's stored
 * state. Tapping a header also collapses the row tapped before it, and the continue button stores
 * the customer as SendMoney's selected recipient before notifying the parent fragment.
 */
package com.i2c.mcpcc.sendmoney.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.sendmoney.fragments.SendMoney;
import com.i2c.mcpcc.sendmoney.fragments.SendMoneyCustomerList;
import com.i2c.mcpcc.sendmoney.response.Customer;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.animation.AnimationListener;
import com.i2c.mobile.animation.Animator;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.squareup.picasso.Callback;

import java.util.List;
import java.util.Map;

public class CustomerProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<Customer> customers;
    private final LayoutInflater layoutInflater;
    private final SendMoneyCustomerList parent;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * viewHolderPrev and prvPos record the last header tapped; prvPos starts at 0 and is only
     * meaningful while viewHolderPrev is non-null.
     */
    private CustomerViewHolder viewHolderPrev;
    /**
     * These heights are shared by all rows and overwritten by every expand; each row's own heights
     * are kept in its view tags.
     */
    private int collapsedHeight;
    private int expandedHeight;
    private int prvPos;

    public CustomerProfileAdapter(Context context, List<Customer> customers, Map<String, Map<String, String>> appWidgetsProperties, SendMoneyCustomerList fragment) {
        this.context = context;
        this.customers = customers;
        this.appWidgetsProperties = appWidgetsProperties;
        this.layoutInflater = LayoutInflater.from(context);
        this.parent = fragment;
    }

    /**
     * Animates back to the height stored in the customer view's tag by expand. A holder bound
     * expanded has no such height, so its details are hidden instead.
     */
    private void collapse(final CustomerViewHolder holder) {
        if (holder.customer.getTag() == null) {
            holder.customerDetails.setVisibility(View.GONE);
            return;
        }
        // In this path the details stay VISIBLE, and the row is only shrunk from its current
        // height back to the height stored by expand.
        Animator.animate(holder.itemParent)
                .interpolator(new DecelerateInterpolator())
                .duration(300)
                .custom(new AnimationListener.Update() {
                    @Override
                    public void update(View view, float value) {
                        holder.itemParent.getLayoutParams().height = (int) value;
                        holder.itemParent.requestLayout();
                    }
                }, holder.itemParent.getHeight(), ((int) holder.customer.getTag())).start();
    }

    private void expand(final CustomerViewHolder holder) {
        // The height before expanding is kept in the header's tag, so collapse can return the row
        // to it later.
        collapsedHeight = holder.itemParent.getHeight();
        holder.customer.setTag(holder.itemParent.getHeight());

        // A row measured by an earlier expansion animates straight to that height; its details are
        // still VISIBLE, because the animated collapse never hides them.
        if (holder.itemParent.getTag() != null) {
            expandedHeight = (int) holder.itemParent.getTag();

            Animator.animate(holder.itemParent)
                    .interpolator(new DecelerateInterpolator())
                    .duration(300)
                    .custom(new AnimationListener.Update() {
                        @Override
                        public void update(View view, float value) {
                            holder.itemParent.getLayoutParams().height = (int) value;
                            holder.itemParent.requestLayout();
                        }
                    }, collapsedHeight, expandedHeight)
                    .start();

        } else {
            // A row not yet measured shows its details first; the layout pass that follows reports
            // the grown height, and the animation starts from there.
            holder.itemParent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself first, so only the first layout change after
                    // showing the details measures the row and starts the animation.
                    holder.itemParent.removeOnLayoutChangeListener(this);
                    expandedHeight = holder.itemParent.getHeight();
                    // The expanded height is cached in the row's tag so the next expand of this
                    // binding skips measuring.
                    holder.itemParent.setTag(holder.itemParent.getHeight());

                    Animator.animate(holder.itemParent)
                            .interpolator(new DecelerateInterpolator())
                            .duration(300)
                            .custom(new AnimationListener.Update() {
                                @Override
                                public void update(View view, float value) {
                                    holder.itemParent.getLayoutParams().height = (int) value;
                                    holder.itemParent.requestLayout();
                                }
                            }, collapsedHeight, expandedHeight).start();
                }
            });

            holder.customerDetails.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each non-null part is followed by ", " and the country by "."; for example, only a city
     * "Springfield" and a country "US" give "Springfield, US.", while all parts null give "".
     */
    private String getCompleteAddress(Customer customer) {
        StringBuilder completeAddress = new StringBuilder();

        if (customer.getAddress1() != null) {
            completeAddress.append(customer.getAddress1());
            completeAddress.append(", ");
        }

        if (customer.getAddress2() != null) {
            completeAddress.append(customer.getAddress2());
            completeAddress.append(", ");
        }

        if (customer.getCity() != null) {
            completeAddress.append(customer.getCity());
            completeAddress.append(", ");
        }

        if (customer.getState() != null) {
            completeAddress.append(customer.getState());
            completeAddress.append(", ");
        }

        if (customer.getZipCode() != null) {
            completeAddress.append(customer.getZipCode());
            completeAddress.append(", ");
        }

        if (customer.getCountry() != null) {
            completeAddress.append(customer.getCountry());
            completeAddress.append('.');
        }
        return completeAddress.toString();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (customers != null) {
            return customers.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder != null) {
            final CustomerViewHolder customerHolder = (CustomerViewHolder) holder;
            // Only row 0 hides the separator; a recycled holder shows it again for other rows.
            if (position == 0) {
                customerHolder.imgSep.setVisibility(View.GONE);
            } else {
                customerHolder.imgSep.setVisibility(View.VISIBLE);
            }

            final Customer customer = customers.get(position);
            // A recycled holder shows this customer's stored state at its natural height; the
            // heights kept in the tags belonged to the row it showed before.
            customerHolder.customerDetails.setVisibility(customer != null && customer.isExpanded() ? View.VISIBLE : View.GONE);
            customerHolder.itemParent.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // With both tags cleared, the next collapse only hides the details and the next expand
            // measures the row again.
            customerHolder.customer.setTag(null);
            customerHolder.itemParent.setTag(null);

            if (customer != null) {

                if (customer.getUserId() != null) {
                        // The image URL is built from the customer's user id, and ic_user is
                        // passed to the loader as the placeholder.
                        final String path = Methods.buildWebUrl("getConsumerProfileImage.action", customer.getUserId(), context);
                            MCPAppManager.getMcpManager().getSessionData().loadWithPicasso(context,
                                    path, customerHolder.profileImage.getImageView(), R.drawable.ic_user,
                                    new Callback() {
                                        @Override
                                        public void onError() {
                                            // A failed load shows the default user icon, drawn as
                                            // a circle.
                                            customerHolder.profileImage.setBitmapImageCircular(BaseMethods.getBitmapFromVectorDrawable(context, R.drawable.ic_user));
                                        }

                                        @Override
                                        public void onSuccess() {
                                            // A successful load redraws the loaded bitmap as a
                                            // circle.
                                            Bitmap bitmap = customerHolder.profileImage.getSetImageBitmap();
                                            customerHolder.profileImage.setBitmapImageCircular(bitmap);
                                        }
                                    });
                } else {
                    customerHolder.profileImage.setBitmapImageCircular(BaseMethods.getBitmapFromVectorDrawable(context, R.drawable.ic_user));
                }

                // The name is shown only when both parts are present; otherwise it is blank, so a
                // recycled holder does not show the previous customer's name.
                if (!BaseMethods.isNullOrEmptyString(customer.getFirstName()) && !BaseMethods.isNullOrEmptyString(customer.getLastName())) {
                    customerHolder.setTxtName(customer.getFirstName() + " " + customer.getLastName());
                } else {
                    customerHolder.setTxtName("");
                }

                if (!BaseMethods.isNullOrEmptyString(customer.getEmailAddress())) {
                    customerHolder.setTxtEmail(customer.getEmailAddress());
                } else {
                    customerHolder.setTxtEmail("");
                }

                // The phone section is hidden when there is no mobile number, so an empty label
                // never shows.
                if (BaseMethods.isNullOrEmptyString(customer.getMobileNo())) {
                    customerHolder.phoneContainer.setVisibility(View.GONE);

                } else {
                    customerHolder.phoneContainer.setVisibility(View.VISIBLE);
                    customerHolder.setTxtMobile(customer.getMobileNo());
                }

                // An address made only of null parts is empty, which hides the address section.
                if (BaseMethods.isNullOrEmptyString(getCompleteAddress(customer))) {
                    customerHolder.addressContainer.setVisibility(View.GONE);

                } else {
                    customerHolder.addressContainer.setVisibility(View.VISIBLE);
                    customerHolder.setTxtAddress(getCompleteAddress(customer));
                }
            }

            // The customer captured at bind time is stored as the selected recipient before the
            // parent fragment is told about the click.
            customerHolder.contBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SendMoney.setSelectedRecipient(customer);
                    parent.adapterItemClicked();
                }
            });

            customerHolder.customer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle follows the customer's stored flag at click time, read through
                    // the position captured when the row was bound.
                    if (!customers.get(position).isExpanded()) {
                        expand(customerHolder);
                        customers.get(position).setExpanded(true);
                    } else {
                        collapse(customerHolder);
                        customers.get(position).setExpanded(false);
                        // Collapsing by hand clears the previous holder, so the block below
                        // collapses nothing; this holder becomes the previous one afterwards.
                        viewHolderPrev = null;
                    }

                    // Example: row 2 is expanded and row 5 is tapped. Row 5 expands, row 2 is
                    // collapsed or rebound, and customer 2's flag is cleared; then prvPos becomes
                    // 5.
                    if (viewHolderPrev != null && prvPos != position) {
                        // A holder that shows another customer by now is left alone; the earlier
                        // row is rebound collapsed instead.
                        if (viewHolderPrev.getAdapterPosition() == prvPos) {
                            collapse(viewHolderPrev);
                        } else {
                            // The rebind runs on a later layout pass, after the flag below is
                            // cleared, so the earlier row comes back collapsed.
                            notifyItemChanged(prvPos);
                        }
                        customers.get(prvPos).setExpanded(false);
                    }
                    viewHolderPrev = customerHolder;
                    prvPos = position;
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewCustomer;
        viewCustomer = this.layoutInflater.inflate(R.layout.item_customer, parent, false);
        return new CustomerViewHolder(viewCustomer);
    }

    private class CustomerViewHolder extends BaseRecycleViewHolder {

        LabelWidget txtName, txtMobile, txtEmail, txtAddress;
        ImageWidget profileImage;

        ButtonWidget contBtn;
        LinearLayout customerDetails, customer;
        ImageView imgSep;
        LinearLayout addressContainer, phoneContainer;
        View itemParent;

        CustomerViewHolder(View itemView) {
            super(itemView, appWidgetsProperties);

            initialize();
        }

        private void initialize() {
            itemParent = itemView;
            // Each label, image and button is unwrapped from its BaseWidgetView; the mobile label
            // is the view with id txtPhone.
            profileImage = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.imgProfile)).getWidgetView();
            txtName = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtName)).getWidgetView();
            txtEmail = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtEmail)).getWidgetView();
            txtMobile = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtPhone)).getWidgetView();
            txtAddress = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtAddress)).getWidgetView();
            contBtn = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnContCust)).getWidgetView();
            imgSep = itemView.findViewById(R.id.custImgSeperator);
            customerDetails = itemView.findViewById(R.id.customerDetails);
            customer = itemView.findViewById(R.id.customer);
            addressContainer = itemView.findViewById(R.id.custAddressContainer);
            phoneContainer = itemView.findViewById(R.id.custPhoneContainer);
            // A new holder shows the default circular icon until a bind sets an image.
            profileImage.setBitmapImageCircular(BaseMethods.getBitmapFromVectorDrawable(context, R.drawable.ic_user));
        }

        void setTxtName(String scheduledTransactionListDAO) {
            this.txtName.setText(scheduledTransactionListDAO);
        }

        void setTxtMobile(String amount) {
            this.txtMobile.setText(amount);
        }

        void setTxtEmail(String nextScheduledDate) {
            this.txtEmail.setText(nextScheduledDate);
        }

        void setTxtAddress(String frequency) {
            this.txtAddress.setText(frequency);
        }

    }

}
