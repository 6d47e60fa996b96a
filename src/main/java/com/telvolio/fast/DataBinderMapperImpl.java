/*
 * Resolves this module's inflated layouts to their binding classes. A layout resource id is first
 * narrowed through INTERNAL_LAYOUT_ID_LOOKUP to a local number from 1 to 26. getDataBinder then
 * checks the root view's tag against the expected "layout/<name>_0" string before it builds the
 * matching binding. getLayoutId runs the reverse way, from tag to resource id, and
 * convertBrIdToString turns the property ids in BR back into names. The static table and the two
 * nested lookup maps are filled once in static initializers and only read afterwards.
 */
package com.telvolio.fast;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telvolio.fast.databinding.ActMainBindingImpl;
import com.telvolio.fast.databinding.ActivitySetAppBindingImpl;
import com.telvolio.fast.databinding.CommonActivityFragmentBindingImpl;
import com.telvolio.fast.databinding.CommonFragmentListBindingImpl;
import com.telvolio.fast.databinding.CommonFragmentListTitleBgBindingImpl;
import com.telvolio.fast.databinding.CommonFragmentListTitleBindingImpl;
import com.telvolio.fast.databinding.CommonListRefreshBgBindingImpl;
import com.telvolio.fast.databinding.CommonListRefreshBgWhiteBindingImpl;
import com.telvolio.fast.databinding.CommonListRefreshBindingImpl;
import com.telvolio.fast.databinding.FragmentAbTestChangedBindingImpl;
import com.telvolio.fast.databinding.FragmentAboutusBindingImpl;
import com.telvolio.fast.databinding.FragmentConnectReportBindingImpl;
import com.telvolio.fast.databinding.FragmentFeedbackBindingImpl;
import com.telvolio.fast.databinding.FragmentFirstPolocyServiceBindingImpl;
import com.telvolio.fast.databinding.FragmentHomeBindingImpl;
import com.telvolio.fast.databinding.FragmentLocateBindingImpl;
import com.telvolio.fast.databinding.FragmentMemberBindingImpl;
import com.telvolio.fast.databinding.FragmentPolocyBindingImpl;
import com.telvolio.fast.databinding.FragmentSelectServerBindingImpl;
import com.telvolio.fast.databinding.FragmentSetAppBindingImpl;
import com.telvolio.fast.databinding.FragmentSubscribeBindingImpl;
import com.telvolio.fast.databinding.ItemSelectServerGroupBindingImpl;
import com.telvolio.fast.databinding.ItemSelectServerNodeBindingImpl;
import com.telvolio.fast.databinding.ItemSetAppBindingImpl;
import com.telvolio.fast.databinding.MergeHomeDrawerViewBindingImpl;
import com.telvolio.fast.databinding.TopTitleBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each method answers only for this module's 26 layouts and two property ids. Layouts and ids from
 * the three mappers returned by collectDependencies are left to those mappers, which is why
 * unknown ids yield null or 0 rather than an error.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers follow the alphabetical order of the layout names, so act_main gets 1 and
   * activity_set_app gets 2 even though they are declared the other way round. They must stay
   * unique and above zero, because zero is what the lookup returns for an absent key.
   */
  private static final int LAYOUT_ACTIVITYSETAPP = 2;

  private static final int LAYOUT_ACTMAIN = 1;

  private static final int LAYOUT_COMMONACTIVITYFRAGMENT = 3;

  private static final int LAYOUT_COMMONFRAGMENTLIST = 4;

  private static final int LAYOUT_COMMONFRAGMENTLISTTITLE = 5;

  private static final int LAYOUT_COMMONFRAGMENTLISTTITLEBG = 6;

  private static final int LAYOUT_COMMONLISTREFRESH = 7;

  private static final int LAYOUT_COMMONLISTREFRESHBG = 8;

  private static final int LAYOUT_COMMONLISTREFRESHBGWHITE = 9;

  private static final int LAYOUT_FRAGMENTABTESTCHANGED = 10;

  private static final int LAYOUT_FRAGMENTABOUTUS = 11;

  private static final int LAYOUT_FRAGMENTCONNECTREPORT = 12;

  private static final int LAYOUT_FRAGMENTFEEDBACK = 13;

  private static final int LAYOUT_FRAGMENTFIRSTPOLOCYSERVICE = 14;

  private static final int LAYOUT_FRAGMENTHOME = 15;

  private static final int LAYOUT_FRAGMENTLOCATE = 16;

  private static final int LAYOUT_FRAGMENTMEMBER = 17;

  private static final int LAYOUT_FRAGMENTPOLOCY = 18;

  private static final int LAYOUT_FRAGMENTSELECTSERVER = 19;

  private static final int LAYOUT_FRAGMENTSETAPP = 20;

  private static final int LAYOUT_FRAGMENTSUBSCRIBE = 21;

  private static final int LAYOUT_ITEMSELECTSERVERGROUP = 22;

  private static final int LAYOUT_ITEMSELECTSERVERNODE = 23;

  private static final int LAYOUT_ITEMSETAPP = 24;

  private static final int LAYOUT_MERGEHOMEDRAWERVIEW = 25;

  private static final int LAYOUT_TOPTITLE = 26;

  /**
   * Maps an R.layout id to its local number. SparseIntArray.get returns 0 for an id that was never
   * put, so both getDataBinder methods treat 0 as "not a layout of this module". The initial
   * capacity of 26 matches the entries below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(26);

  static {
    // Filled once when the class loads. A layout added here also needs its own case in
    // getDataBinder, or that method returns null for it. It also needs a tag entry in
    // InnerLayoutIdLookup, or getLayoutId returns 0 for its tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_main, LAYOUT_ACTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set_app, LAYOUT_ACTIVITYSETAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_activity_fragment, LAYOUT_COMMONACTIVITYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_fragment_list, LAYOUT_COMMONFRAGMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_fragment_list_title, LAYOUT_COMMONFRAGMENTLISTTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_fragment_list_title_bg, LAYOUT_COMMONFRAGMENTLISTTITLEBG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_list_refresh, LAYOUT_COMMONLISTREFRESH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_list_refresh_bg, LAYOUT_COMMONLISTREFRESHBG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_list_refresh_bg_white, LAYOUT_COMMONLISTREFRESHBGWHITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ab_test_changed, LAYOUT_FRAGMENTABTESTCHANGED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_aboutus, LAYOUT_FRAGMENTABOUTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_connect_report, LAYOUT_FRAGMENTCONNECTREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_feedback, LAYOUT_FRAGMENTFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_first_polocy_service, LAYOUT_FRAGMENTFIRSTPOLOCYSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_locate, LAYOUT_FRAGMENTLOCATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_member, LAYOUT_FRAGMENTMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_polocy, LAYOUT_FRAGMENTPOLOCY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_server, LAYOUT_FRAGMENTSELECTSERVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_set_app, LAYOUT_FRAGMENTSETAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_subscribe, LAYOUT_FRAGMENTSUBSCRIBE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_server_group, LAYOUT_ITEMSELECTSERVERGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_server_node, LAYOUT_ITEMSELECTSERVERNODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_set_app, LAYOUT_ITEMSETAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.merge_home_drawer_view, LAYOUT_MERGEHOMEDRAWERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.top_title, LAYOUT_TOPTITLE);
  }

  /**
   * Builds a new list on every call. The list holds the mappers of three libraries, so layouts and
   * property ids from those libraries are resolved by their own mappers and not by this class.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.skydoves.bindables.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns null only when layoutId is not one of this module's layouts; for a known layout it
   * either builds the binding or throws. Worked case: layoutId = R.layout.fragment_home gives
   * local number 15, the root view must carry the tag "layout/fragment_home_0", and a
   * FragmentHomeBindingImpl is then built on that view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An absent id comes back as 0, which fails the check below and falls through to the final
    // return of null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to be local, so views inflated from other
      // layouts are never required to carry a tag here.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag cannot be matched to its expected tag, so this
        // throws instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch. Every value the lookup can return, 1 to 26, has its own case,
      // and each case either returns a binding or throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTMAIN: {
          // The comparison uses the whole string, so a tag with another suffix, or a tag that is
          // not a String, reaches the IllegalArgumentException below. The same pattern repeats for
          // every layout.
          if ("layout/act_main_0".equals(tag)) {
            return new ActMainBindingImpl(component, view);
          }
          // The message carries the received tag, so a view from the wrong layout file can be
          // identified from the exception alone.
          throw new IllegalArgumentException("The tag for act_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETAPP: {
          if ("layout/activity_set_app_0".equals(tag)) {
            return new ActivitySetAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_set_app is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONACTIVITYFRAGMENT: {
          if ("layout/common_activity_fragment_0".equals(tag)) {
            return new CommonActivityFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_activity_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONFRAGMENTLIST: {
          if ("layout/common_fragment_list_0".equals(tag)) {
            return new CommonFragmentListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_fragment_list is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONFRAGMENTLISTTITLE: {
          if ("layout/common_fragment_list_title_0".equals(tag)) {
            return new CommonFragmentListTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_fragment_list_title is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONFRAGMENTLISTTITLEBG: {
          if ("layout/common_fragment_list_title_bg_0".equals(tag)) {
            return new CommonFragmentListTitleBgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_fragment_list_title_bg is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONLISTREFRESH: {
          if ("layout/common_list_refresh_0".equals(tag)) {
            return new CommonListRefreshBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_list_refresh is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONLISTREFRESHBG: {
          if ("layout/common_list_refresh_bg_0".equals(tag)) {
            return new CommonListRefreshBgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_list_refresh_bg is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONLISTREFRESHBGWHITE: {
          if ("layout/common_list_refresh_bg_white_0".equals(tag)) {
            return new CommonListRefreshBgWhiteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_list_refresh_bg_white is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABTESTCHANGED: {
          if ("layout/fragment_ab_test_changed_0".equals(tag)) {
            return new FragmentAbTestChangedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ab_test_changed is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUTUS: {
          if ("layout/fragment_aboutus_0".equals(tag)) {
            return new FragmentAboutusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_aboutus is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONNECTREPORT: {
          if ("layout/fragment_connect_report_0".equals(tag)) {
            return new FragmentConnectReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_connect_report is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEEDBACK: {
          if ("layout/fragment_feedback_0".equals(tag)) {
            return new FragmentFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFIRSTPOLOCYSERVICE: {
          if ("layout/fragment_first_polocy_service_0".equals(tag)) {
            return new FragmentFirstPolocyServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_first_polocy_service is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOCATE: {
          if ("layout/fragment_locate_0".equals(tag)) {
            return new FragmentLocateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_locate is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEMBER: {
          if ("layout/fragment_member_0".equals(tag)) {
            return new FragmentMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_member is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPOLOCY: {
          if ("layout/fragment_polocy_0".equals(tag)) {
            return new FragmentPolocyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_polocy is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTSERVER: {
          if ("layout/fragment_select_server_0".equals(tag)) {
            return new FragmentSelectServerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_server is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETAPP: {
          if ("layout/fragment_set_app_0".equals(tag)) {
            return new FragmentSetAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_set_app is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUBSCRIBE: {
          if ("layout/fragment_subscribe_0".equals(tag)) {
            return new FragmentSubscribeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_subscribe is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSELECTSERVERGROUP: {
          if ("layout/item_select_server_group_0".equals(tag)) {
            return new ItemSelectServerGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_select_server_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSELECTSERVERNODE: {
          if ("layout/item_select_server_node_0".equals(tag)) {
            return new ItemSelectServerNodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_select_server_node is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSETAPP: {
          if ("layout/item_set_app_0".equals(tag)) {
            return new ItemSetAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_set_app is invalid. Received: " + tag);
        }
        case  LAYOUT_MERGEHOMEDRAWERVIEW: {
          if ("layout/merge_home_drawer_view_0".equals(tag)) {
            return new MergeHomeDrawerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for merge_home_drawer_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPTITLE: {
          if ("layout/top_title_0".equals(tag)) {
            return new TopTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for top_title is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids that are not in INTERNAL_LAYOUT_ID_LOOKUP, which leaves them to the
    // dependency mappers.
    return null;
  }

  /**
   * Overload for several root views. A null or empty array returns null before any lookup is made.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
                                       int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same table and the same rule that 0 means "not this module's layout".
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected. A null tag there still throws for a known layout,
      // even though nothing is built afterwards.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The multi-view path lists no layouts from this module, so this switch has no cases. Every
      // call that passes the tag check returns null.
      switch(localizedLayoutId) {
      }
    }
    // Reached for unknown layouts and for every known layout alike.
    return null;
  }

  /**
   * Reverse of the tag check: maps a tag such as "layout/top_title_0" to R.layout.top_title. A
   * null tag, or a tag that is not in the table, gives 0, which is the same "unknown" value the
   * forward lookup uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first call here triggers the static initializer of InnerLayoutIdLookup, so the 26-entry
    // map is built only when a tag is first resolved.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check must come before unboxing. Unboxing the null returned for a missing key would
    // throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a property id from BR back into its name. An id of 0 gives "_all", 1 gives "submitted",
   * and any other id gives null, because SparseArray.get returns null for absent keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Nested holder class, so the names table is built only on first use of convertBrIdToString. Its
   * keys and names must mirror the constants in BR.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 2 matches the two property ids declared in BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "submitted");
    }
  }

  /**
   * Nested holder class, built only on first use of getLayoutId. Each key must be exactly the
   * string that getDataBinder compares against for the same layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(26);

    static {
      // These tags end in _0 just as in getDataBinder. If the two strings for a layout ever
      // differ, getLayoutId and getDataBinder will disagree about the same view.
      sKeys.put("layout/act_main_0", com.telvolio.fast.R.layout.act_main);
      sKeys.put("layout/activity_set_app_0", com.telvolio.fast.R.layout.activity_set_app);
      sKeys.put("layout/common_activity_fragment_0", com.telvolio.fast.R.layout.common_activity_fragment);
      sKeys.put("layout/common_fragment_list_0", com.telvolio.fast.R.layout.common_fragment_list);
      sKeys.put("layout/common_fragment_list_title_0", com.telvolio.fast.R.layout.common_fragment_list_title);
      sKeys.put("layout/common_fragment_list_title_bg_0", com.telvolio.fast.R.layout.common_fragment_list_title_bg);
      sKeys.put("layout/common_list_refresh_0", com.telvolio.fast.R.layout.common_list_refresh);
      sKeys.put("layout/common_list_refresh_bg_0", com.telvolio.fast.R.layout.common_list_refresh_bg);
      sKeys.put("layout/common_list_refresh_bg_white_0", com.telvolio.fast.R.layout.common_list_refresh_bg_white);
      sKeys.put("layout/fragment_ab_test_changed_0", com.telvolio.fast.R.layout.fragment_ab_test_changed);
      sKeys.put("layout/fragment_aboutus_0", com.telvolio.fast.R.layout.fragment_aboutus);
      sKeys.put("layout/fragment_connect_report_0", com.telvolio.fast.R.layout.fragment_connect_report);
      sKeys.put("layout/fragment_feedback_0", com.telvolio.fast.R.layout.fragment_feedback);
      sKeys.put("layout/fragment_first_polocy_service_0", com.telvolio.fast.R.layout.fragment_first_polocy_service);
      sKeys.put("layout/fragment_home_0", com.telvolio.fast.R.layout.fragment_home);
      sKeys.put("layout/fragment_locate_0", com.telvolio.fast.R.layout.fragment_locate);
      sKeys.put("layout/fragment_member_0", com.telvolio.fast.R.layout.fragment_member);
      sKeys.put("layout/fragment_polocy_0", com.telvolio.fast.R.layout.fragment_polocy);
      sKeys.put("layout/fragment_select_server_0", com.telvolio.fast.R.layout.fragment_select_server);
      sKeys.put("layout/fragment_set_app_0", com.telvolio.fast.R.layout.fragment_set_app);
      sKeys.put("layout/fragment_subscribe_0", com.telvolio.fast.R.layout.fragment_subscribe);
      sKeys.put("layout/item_select_server_group_0", com.telvolio.fast.R.layout.item_select_server_group);
      sKeys.put("layout/item_select_server_node_0", com.telvolio.fast.R.layout.item_select_server_node);
      sKeys.put("layout/item_set_app_0", com.telvolio.fast.R.layout.item_set_app);
      sKeys.put("layout/merge_home_drawer_view_0", com.telvolio.fast.R.layout.merge_home_drawer_view);
      sKeys.put("layout/top_title_0", com.telvolio.fast.R.layout.top_title);
    }
  }
}
