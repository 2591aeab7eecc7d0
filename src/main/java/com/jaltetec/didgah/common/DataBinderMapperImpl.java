/*
 * Maps this module's five onboarding layouts to their data binding classes. A layout resource id
 * is first translated through `INTERNAL_LAYOUT_ID_LOOKUP` into a small local constant. Then `b`
 * checks the root view's tag against the tag expected for that layout and builds the matching
 * binding. Layouts outside the lookup yield null, and `collectDependencies` lists the base
 * adapters mapper as the one dependency.
 */
package com.jaltetec.didgah.common;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import library.BindingIds;

import com.jaltetec.didgah.common.ui.ContentTextView;

import java.util.ArrayList;
import java.util.List;

import config.LayoutIds;

import app.databinding.FragmentOnBoardingBinding;
import app.databinding.ListItemOnBoardingBinding;
import app.databinding.ListItemTrialOnBoardingBinding;
import app.databinding.ListItemTrialOnBoardingHeaderBinding;
import app.databinding.ListItemTrialOnBoardingSubscriptionTypeBinding;

@SuppressWarnings({"ZeroLengthArrayAllocation", "BooleanMethodIsAlwaysInverted"})
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTONBOARDING = 1;

  private static final int LAYOUT_LISTITEMONBOARDING = 2;

  private static final int LAYOUT_LISTITEMTRIALONBOARDING = 3;

  private static final int LAYOUT_LISTITEMTRIALONBOARDINGHEADER = 4;

  private static final int LAYOUT_LISTITEMTRIALONBOARDINGSUBSCRIPTIONTYPE = 5;

  // `SparseIntArray.get` returns 0 for absent keys, which is why the local constants start at 1: 0
  // means the layout does not belong to this mapper.
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.fragment_on_boarding, LAYOUT_FRAGMENTONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.list_item_on_boarding, LAYOUT_LISTITEMONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.list_item_trial_on_boarding, LAYOUT_LISTITEMTRIALONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.list_item_trial_on_boarding_header, LAYOUT_LISTITEMTRIALONBOARDINGHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.list_item_trial_on_boarding_subscription_type, LAYOUT_LISTITEMTRIALONBOARDINGSUBSCRIPTIONTYPE);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding b(int layoutId, View view) {
    // For example, `list_item_on_boarding` maps to 2 and goes to the second case, while an unknown
    // id maps to 0 and falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Any known layout needs a tag on its root view; a missing tag throws before the switch.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTONBOARDING: {
          // Each case accepts only its own layout tag; any other tag throws an
          // `IllegalArgumentException` that includes the tag it received.
          if ("layout/fragment_on_boarding_0".equals(tag)) {
            return new FragmentOnBoardingBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_on_boarding is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMONBOARDING: {
          if ("layout/list_item_on_boarding_0".equals(tag)) {
            return new ListItemOnBoardingBinding(view);
          }
          throw new IllegalArgumentException("The tag for list_item_on_boarding is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMTRIALONBOARDING: {
          if ("layout/list_item_trial_on_boarding_0".equals(tag)) {
            return new ListItemTrialOnBoardingBinding(view);
          }
          throw new IllegalArgumentException("The tag for list_item_trial_on_boarding is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMTRIALONBOARDINGHEADER: {
          if ("layout/list_item_trial_on_boarding_header_0".equals(tag)) {
            // Unlike the other cases, the header binding is assembled here. `mapBindings` fills
            // the single slot with the tagged child view, which must be a `ContentTextView` for
            // the cast to succeed.
            Object[] bindings = new Object[1];
            ViewDataBinding.mapBindings(view, bindings, null, true);
            ContentTextView boundView = (ContentTextView) bindings[0];
            ListItemTrialOnBoardingHeaderBinding binding = new ListItemTrialOnBoardingHeaderBinding(view, boundView);
            // All dirty bits are set while wiring up. The child's tag is then cleared, and the
            // binding is stored on the root view under `BindingIds.dataBinding` so it can be found
            // again from that view.
            binding.mDirtyFlags = -1L;
            binding.boundView.setTag(null);
            view.setTag(BindingIds.dataBinding, binding);
            // marks all bindings dirty before the first rebind
            synchronized (binding) {
              // The dirty flags are changed under the binding's own lock, and `requestRebind` then
              // schedules the first bind.
              binding.mDirtyFlags = 2L;
            }
            binding.requestRebind();
            return binding;
          }
          throw new IllegalArgumentException("The tag for list_item_trial_on_boarding_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMTRIALONBOARDINGSUBSCRIPTIONTYPE: {
          if ("layout/list_item_trial_on_boarding_subscription_type_0".equals(tag)) {
            return new ListItemTrialOnBoardingSubscriptionTypeBinding(view);
          }
          throw new IllegalArgumentException("The tag for list_item_trial_on_boarding_subscription_type is invalid. Received: " + tag);
        }
      }
    }
    // Reached for any layout id not in the lookup, including 0.
    return null;
  }
}
