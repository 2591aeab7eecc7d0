/*
 * Lays out a trial onboarding list in which one brand row is followed by groups of three rows,
 * with one group more than there are onboarding items. getItemViewType picks the view type from
 * the position alone, and onBindViewHolder maps the same position back to a group and to the item
 * behind it. getItemCount, getItemViewType and onBindViewHolder therefore must agree on the
 * three-row grouping. Content, header and subscription rows are filled through their view holders,
 * and every row after the brand gets a background that alternates by group.
 */
package app.onboarding.trial;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.databinding.ListItemTrialOnBoardingBinding;
import app.databinding.ListItemTrialOnBoardingHeaderBinding;
import app.databinding.ListItemTrialOnBoardingSubscriptionTypeBinding;
import app.galrador.Logger2;
import util.ContextUtils;
import views.ViewFinder;

import com.jaltetec.didgah.common.onboarding.OnBoardingItem;

import java.util.ArrayList;
import java.util.List;

public final class TrialOnBoardingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_BRAND = 0;
    private static final int ITEM_TYPE_PAGE_HEADER = 1;
    private static final int ITEM_TYPE_PAGE_CONTENT = 2;
    private static final int ITEM_TYPE_SUBSCRIPTION_TYPE = 3;
    /**
     * Rows per group; the count, view-type and item-index arithmetic all divide by it, and the
     * background banding uses twice it.
     */
    private static final int ITEMS_COUNT_PER_PAGE = 3;

    public final int backgroundColor;
    public final int highlightColor;

    @NonNull
    public final List<OnBoardingItem> items;

    public TrialOnBoardingAdapter(@NonNull FragmentActivity activity, @NonNull ArrayList<OnBoardingItem> items) {
        this.items = items;
        backgroundColor = ContextCompat.getColor(activity,
            ContextUtils.getAttributeValueResourceId(activity, android.R.attr.colorBackground));
        int primary = ContextCompat.getColor(activity,
            ContextUtils.getAttributeValueResourceId(activity, android.R.attr.colorPrimary));
        // Alpha 51 of 255 gives the theme's primary color at about 20% opacity, used for the
        // highlighted groups.
        highlightColor = Color.argb(51, Color.red(primary), Color.green(primary), Color.blue(primary));
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields the brand row plus the first group: (0 + 1) * 3 + 1 =
        // 4 rows. With two items it is (2 + 1) * 3 + 1 = 10.
        int itemCount = ContextUtils.isEmpty(items) ? 0 : items.size();

        return (itemCount + 1) * ITEMS_COUNT_PER_PAGE + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_TYPE_BRAND;
        }

        // Positions after the brand row are counted from zero. Remainder 0 starts a group with a
        // content row, and remainders 1 and 2 are the two headers in the first group but
        // subscription rows in every later group. Example: positions 1 to 3 give content, header,
        // header, and positions 4 to 6 give content, subscription, subscription.
        int noHeaderPosition = position - 1;
        switch (noHeaderPosition % ITEMS_COUNT_PER_PAGE) {
            case 0:
                return ITEM_TYPE_PAGE_CONTENT;
            case 1:
            case 2:
                return noHeaderPosition == 1 || noHeaderPosition == 2 ?
                    ITEM_TYPE_PAGE_HEADER :
                    ITEM_TYPE_SUBSCRIPTION_TYPE;
            default:
                return ITEM_TYPE_PAGE_HEADER;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            if (holder instanceof TrialOnBoardingBrandViewHolder) {
                TrialOnBoardingBrandViewHolder brandViewHolder = (TrialOnBoardingBrandViewHolder) holder;
                Logger2 binding = brandViewHolder.binding;
                View itemView = brandViewHolder.itemView;
                // The app's own icon, looked up by its package name, replaces the icon from the
                // layout.
                try {
                    ((ImageView) binding.icon)
                        .setImageDrawable(itemView.getContext().getPackageManager()
                            .getApplicationIcon(itemView.getContext().getPackageName()));
                } catch (PackageManager.NameNotFoundException e) {
                    // The icon stays as defined in the layout.
                }
                ((TextView) binding.text).setText(
                    itemView.getResources().getText(R.string.fragment_trial_on_boarding__slogan));
            }
        } else {
            int noHeaderPosition = position - 1;
            // The group index minus one, because the first group has no item. Example: position 8
            // gives noHeaderPosition 7 and itemIndex 7 / 3 - 1 = 1, the second item, while
            // positions 1 to 3 give -1.
            int itemIndex = noHeaderPosition / ITEMS_COUNT_PER_PAGE - 1;

            // The guard keeps the first group from calling items.get(-1). The last position, (n +
            // 1) * 3, gives index n - 1, so the lookup stays in range only while the list holds as
            // many items as getItemCount last reported.
            OnBoardingItem onBoardingItem = noHeaderPosition >= ITEMS_COUNT_PER_PAGE ? items.get(itemIndex) : null;

            if (holder instanceof TrialOnBoardingPageViewHolder) {
                TrialOnBoardingPageViewHolder pageViewHolder = (TrialOnBoardingPageViewHolder) holder;
                ListItemTrialOnBoardingBinding binding = pageViewHolder.binding;
                binding.mDescription = onBoardingItem != null ? onBoardingItem.description : "";
                // The first group's content row gets an empty description. Marking the binding
                // dirty, requesting a rebind and then executing pending bindings applies the text
                // immediately instead of on the next frame, which matters when a row is recycled.
                synchronized (binding) {
                    binding.mDirtyFlags |= 1L;
                }
                binding.U();
                binding.requestRebind();
                pageViewHolder.binding.executePendingBindings();
            } else if (holder instanceof TrialOnBoardingHeaderViewHolder) {
                ((TrialOnBoardingHeaderViewHolder) holder).updateHeader(noHeaderPosition);
            } else if (holder instanceof TrialOnBoardingSubscriptionViewHolder) {
                ((TrialOnBoardingSubscriptionViewHolder) holder).bind(onBoardingItem, noHeaderPosition);
            }

            // Groups alternate because noHeaderPosition % 6 below 3 is highlighted: groups 0, 2, 4
            // get highlightColor and groups 1, 3 get the theme background. Setting a color on
            // every bind also replaces any color left on a recycled view.
            holder.itemView.setBackgroundColor((noHeaderPosition % (ITEMS_COUNT_PER_PAGE * 2)) < ITEMS_COUNT_PER_PAGE ?
                highlightColor :
                backgroundColor);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM_TYPE_BRAND: {
                // The brand row reuses the page-header layout and looks up its icon and slogan by
                // hand. missingId always names the lookup that failed, so the exception reports
                // which view is absent.
                View view = inflater.inflate(R.layout.list_item_trial_on_boarding_page_header, parent, false);
                int missingId = R.id.list_item_trial_on_boarding_page_header__image_view_icon;
                ImageView iconView = (ImageView) ViewFinder.findChildView(missingId, view);
                if (iconView != null) {
                    missingId = R.id.list_item_trial_on_boarding_page_header__text_view_slogan;
                    TextView sloganView = (TextView) ViewFinder.findChildView(missingId, view);
                    if (sloganView != null) {
                        ConstraintLayout layout = (ConstraintLayout) view;
                        return new TrialOnBoardingBrandViewHolder(new Logger2(layout, iconView, sloganView, 25));
                    }
                }
                throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            }
            // The result of DataBindingUtil.a for each layout is cast to that layout's binding
            // class, and a mismatch throws ClassCastException.
            case ITEM_TYPE_SUBSCRIPTION_TYPE: {
                return new TrialOnBoardingSubscriptionViewHolder(
                    (ListItemTrialOnBoardingSubscriptionTypeBinding) DataBindingUtil.a(
                        R.layout.list_item_trial_on_boarding_subscription_type,
                        inflater,
                        parent));
            }
            case ITEM_TYPE_PAGE_CONTENT: {
                return new TrialOnBoardingPageViewHolder(
                    (ListItemTrialOnBoardingBinding) DataBindingUtil.a(R.layout.list_item_trial_on_boarding,
                        inflater,
                        parent));
            }
            case ITEM_TYPE_PAGE_HEADER: {
                return new TrialOnBoardingHeaderViewHolder(
                    (ListItemTrialOnBoardingHeaderBinding) DataBindingUtil.a(
                        R.layout.list_item_trial_on_boarding_header,
                        inflater,
                        parent));
            }
            default:
                throw new IllegalArgumentException();
        }
    }
}
