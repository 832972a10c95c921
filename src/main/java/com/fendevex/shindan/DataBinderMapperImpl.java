/*
 * Connects Android data binding layout resources to their binding classes. getDataBinder turns an
 * R.layout id into a local index from 1 to 21 through INTERNAL_LAYOUT_ID_LOOKUP, then reads the
 * root view's tag, formed from the resource folder, the layout name and "_0", and builds the
 * binding class for that folder variant. getLayoutId runs the other way, from such a tag back to
 * the R.layout id, and convertBrIdToString names binding variable ids. The lookup tables are
 * filled once in static initializers and only read afterwards, and collectDependencies returns one
 * further mapper from the base adapters library.
 */
package com.fendevex.shindan;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.fendevex.shindan.databinding.AnimationLayoutBinding;
import com.fendevex.shindan.databinding.ConnectivityLayoutBinding;
import com.fendevex.shindan.databinding.DetailRowBinding;
import com.fendevex.shindan.databinding.DeviceInfoBindingXxxhdpiImpl;
import com.fendevex.shindan.databinding.DeviceInfoBindingHdpiImpl;
import com.fendevex.shindan.databinding.DialogScrollBinding;
import com.fendevex.shindan.databinding.FrameBinding;
import com.fendevex.shindan.databinding.HeaderItemBinding;
import com.fendevex.shindan.databinding.ImageItemLayoutBinding;
import com.fendevex.shindan.databinding.IssueItemBinding;
import com.fendevex.shindan.databinding.LinkCardBindingImpl;
import com.fendevex.shindan.databinding.LinkChipBindingImpl;
import com.fendevex.shindan.databinding.LinkItemBindingImpl;
import com.fendevex.shindan.databinding.LinkRowBindingImpl;
import com.fendevex.shindan.databinding.LinkTileBindingImpl;
import com.fendevex.shindan.databinding.ListItemDetailsBindingImpl;
import com.fendevex.shindan.databinding.LoginBinding;
import com.fendevex.shindan.databinding.LoginScreenAltBindingImpl;
import com.fendevex.shindan.databinding.LoginScreenBindingImpl;
import com.fendevex.shindan.databinding.ModesLayoutBinding;
import com.fendevex.shindan.databinding.PairingAnimationBindingImpl;
import com.fendevex.shindan.databinding.DeviceInfoBindingImpl;
import com.fendevex.shindan.databinding.DeviceInfoBindingXhdpiImpl;
import com.fendevex.shindan.databinding.DeviceInfoBindingXxhdpiImpl;
import com.fendevex.shindan.databinding.RecyclerPageAltBindingImpl;
import com.fendevex.shindan.databinding.RecyclerPageAltTwoBindingImpl;
import com.fendevex.shindan.databinding.RecyclerPageBindingImpl;
import com.fendevex.shindan.databinding.ResultFragmentBinding;
import com.fendevex.shindan.databinding.SeparatedItemBinding;
import com.fendevex.shindan.databinding.ShindanResultBinding;
import com.fendevex.shindan.databinding.SummaryLayoutBinding;
import com.fendevex.shindan.databinding.TextButtonLayoutBindingImpl;
import com.fendevex.shindan.databinding.TitleButtonBinding;
import com.fendevex.shindan.databinding.WaveDetailScreenBinding;
import com.fendevex.shindan.databinding.WaveScreenBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The switch in getDataBinder and InnerLayoutIdLookup list the same 35 tags; a new layout variant
 * needs an entry in both, and a new layout also needs a local index.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means a
   * layout this mapper does not know.
   */
  private static final int LAYOUT_DUMMYTITLEDESCRIPTIONIMAGE = 1;

  private static final int LAYOUT_IMAGETITLEDESCRIPTION = 2;

  private static final int LAYOUT_ITEMTESTSSUMMARY = 3;

  private static final int LAYOUT_MODEITEM = 4;

  private static final int LAYOUT_QRDIALOGFRAGMENT = 5;

  private static final int LAYOUT_SCREENAUTHENTICATION = 6;

  private static final int LAYOUT_SCREENBOOKDECIVE = 7;

  private static final int LAYOUT_SCREENDEVICEINFO = 8;

  private static final int LAYOUT_SCREENENDSESSION = 9;

  private static final int LAYOUT_SCREENOOPS = 10;

  private static final int LAYOUT_SCREENPAIRINGCODE = 11;

  private static final int LAYOUT_SCREENPAIRINGLOADING = 12;

  private static final int LAYOUT_SCREENSELECTMODE = 13;

  private static final int LAYOUT_SCREENSINGLESELECTION = 14;

  private static final int LAYOUT_SCREENSUMMARYFIRST = 15;

  private static final int LAYOUT_SCREENSUMMARYSECOND = 16;

  private static final int LAYOUT_SCREENTESTING = 17;

  private static final int LAYOUT_SCREENTESTSSUMMARY = 18;

  private static final int LAYOUT_TESTDESCRIPTIONDIALOGFRAGMENT = 19;

  private static final int LAYOUT_TITLEDESCRIPTIONIMAGE = 20;

  private static final int LAYOUT_TITLEDESCRIPTIONLISTVIEW = 21;

  /**
   * Initial capacity 21 matches the 21 layouts put into it below; the array still grows if more
   * are added.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);

  static {
    // Keys are R.layout ids and values are local indexes; each layout appears once, however many
    // folder variants it has.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fendevex.shindan.R.layout.dummy_title_description_image, LAYOUT_DUMMYTITLEDESCRIPTIONIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fendevex.shindan.R.layout.image_title_description, LAYOUT_IMAGETITLEDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fendevex.shindan.R.layout.item_tests_summary, LAYOUT_ITEMTESTSSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fendevex.shindan.R.layout.mode_item, LAYOUT_MODEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fendevex.shindan.R.layout.qr_dialog_fragment, LAYOUT_QRDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fendevex.shindan.R.layout.screen_authentication, LAYOUT_SCREENAUTHENTICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fendevex.shindan.R.layout.screen_book_decive, LAYOUT_SCREENBOOKDECIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fendevex.shindan.R.layout.screen_device_info, LAYOUT_SCREENDEVICEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fendevex.shindan.R.layout.screen_end_session, LAYOUT_SCREENENDSESSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fendevex.shindan.R.layout.screen_oops, LAYOUT_SCREENOOPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fendevex.shindan.R.layout.screen_pairing_code, LAYOUT_SCREENPAIRINGCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fendevex.shindan.R.layout.screen_pairing_loading, LAYOUT_SCREENPAIRINGLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fendevex.shindan.R.layout.screen_select_mode, LAYOUT_SCREENSELECTMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fendevex.shindan.R.layout.screen_single_selection, LAYOUT_SCREENSINGLESELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fendevex.shindan.R.layout.screen_summary_first, LAYOUT_SCREENSUMMARYFIRST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fendevex.shindan.R.layout.screen_summary_second, LAYOUT_SCREENSUMMARYSECOND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fendevex.shindan.R.layout.screen_testing, LAYOUT_SCREENTESTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fendevex.shindan.R.layout.screen_tests_summary, LAYOUT_SCREENTESTSSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fendevex.shindan.R.layout.test_description_dialog_fragment, LAYOUT_TESTDESCRIPTIONDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fendevex.shindan.R.layout.title_description_image, LAYOUT_TITLEDESCRIPTIONIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fendevex.shindan.R.layout.title_description_list_view, LAYOUT_TITLEDESCRIPTIONLISTVIEW);
  }

  /**
   * Binds one root view: an unknown layoutId returns null without touching the view, a known
   * layout with an untagged root throws RuntimeException, and a tag naming no variant of that
   * layout throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.screen_oops maps to 10, and a root tagged "layout/screen_oops_0" then
    // yields TitleButtonBinding.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Tags are compared with String.equals against constants, so a tag must match exactly,
      // including case and the "_0" suffix; a null tag never reaches here.
      switch(localizedLayoutId) {
        // This layout has only an xxhdpi variant, so even the plain "layout/" tag is rejected.
        case  LAYOUT_DUMMYTITLEDESCRIPTIONIMAGE: {
          if("layout-xxhdpi/dummy_title_description_image_0".equals(tag)) {
            return new FrameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dummy_title_description_image is invalid. Received: " + tag);
        }
        // Five folder variants, each with its own binding class; for example a root tagged
        // "layout-xhdpi/image_title_description_0" gets LinkRowBindingImpl, and the plain
        // "layout/" tag covers the default folder.
        case  LAYOUT_IMAGETITLEDESCRIPTION: {
          if("layout-hdpi/image_title_description_0".equals(tag)) {
            return new LinkItemBindingImpl(component, view);
          }
          if("layout-xxhdpi/image_title_description_0".equals(tag)) {
            return new LinkTileBindingImpl(component, view);
          }
          if("layout-xhdpi/image_title_description_0".equals(tag)) {
            return new LinkRowBindingImpl(component, view);
          }
          if("layout-xxxhdpi/image_title_description_0".equals(tag)) {
            return new LinkChipBindingImpl(component, view);
          }
          if("layout/image_title_description_0".equals(tag)) {
            return new LinkCardBindingImpl(component, view);
          }
          // Reached when the tag names a folder not listed above or belongs to another layout
          // entirely.
          throw new IllegalArgumentException("The tag for image_title_description is invalid. Received: " + tag);
        }
        // Single default-folder variant, so only "layout/item_tests_summary_0" is accepted.
        case  LAYOUT_ITEMTESTSSUMMARY: {
          if("layout/item_tests_summary_0".equals(tag)) {
            return new IssueItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tests_summary is invalid. Received: " + tag);
        }
        // mode_item exists only in the default folder, so one tag maps to
        // TextButtonLayoutBindingImpl.
        case  LAYOUT_MODEITEM: {
          if("layout/mode_item_0".equals(tag)) {
            return new TextButtonLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mode_item is invalid. Received: " + tag);
        }
        // qr_dialog_fragment has one default-folder tag, which builds ImageItemLayoutBinding.
        case  LAYOUT_QRDIALOGFRAGMENT: {
          if("layout/qr_dialog_fragment_0".equals(tag)) {
            return new ImageItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for qr_dialog_fragment is invalid. Received: " + tag);
        }
        // Three variants, tested as xhdpi, hdpi, then default; exact matching means at most one
        // test can succeed, so the order does not change the result.
        case  LAYOUT_SCREENAUTHENTICATION: {
          if("layout-xhdpi/screen_authentication_0".equals(tag)) {
            return new LoginScreenAltBindingImpl(component, view);
          }
          if("layout-hdpi/screen_authentication_0".equals(tag)) {
            return new LoginBinding(component, view);
          }
          if("layout/screen_authentication_0".equals(tag)) {
            return new LoginScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for screen_authentication is invalid. Received: " + tag);
        }
        case  LAYOUT_SCREENBOOKDECIVE: {
          if("layout/screen_book_decive_0".equals(tag)) {
            return new HeaderItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for screen_book_decive is invalid. Received: " + tag);
        }
        // Five folder variants, each with its own DeviceInfoBinding class;
        // "layout-hdpi/screen_device_info_0" yields DeviceInfoBindingHdpiImpl.
        case  LAYOUT_SCREENDEVICEINFO: {
          if("layout/screen_device_info_0".equals(tag)) {
            return new DeviceInfoBindingImpl(component, view);
          }
          if("layout-xxxhdpi/screen_device_info_0".equals(tag)) {
            return new DeviceInfoBindingXxxhdpiImpl(component, view);
          }
          if("layout-hdpi/screen_device_info_0".equals(tag)) {
            return new DeviceInfoBindingHdpiImpl(component, view);
          }
          if("layout-xhdpi/screen_device_info_0".equals(tag)) {
            return new DeviceInfoBindingXhdpiImpl(component, view);
          }
          if("layout-xxhdpi/screen_device_info_0".equals(tag)) {
            return new DeviceInfoBindingXxhdpiImpl(component, view);
          }
          // A tag from any folder without a branch above, such as an mdpi folder, lands here and
          // throws.
          throw new IllegalArgumentException("The tag for screen_device_info is invalid. Received: " + tag);
        }
        case  LAYOUT_SCREENENDSESSION: {
          if("layout/screen_end_session_0".equals(tag)) {
            return new AnimationLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for screen_end_session is invalid. Received: " + tag);
        }
        case  LAYOUT_SCREENOOPS: {
          if("layout/screen_oops_0".equals(tag)) {
            return new TitleButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for screen_oops is invalid. Received: " + tag);
        }
        case  LAYOUT_SCREENPAIRINGCODE: {
          if("layout/screen_pairing_code_0".equals(tag)) {
            return new ListItemDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for screen_pairing_code is invalid. Received: " + tag);
        }
        case  LAYOUT_SCREENPAIRINGLOADING: {
          if("layout/screen_pairing_loading_0".equals(tag)) {
            return new PairingAnimationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for screen_pairing_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_SCREENSELECTMODE: {
          if("layout/screen_select_mode_0".equals(tag)) {
            return new ModesLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for screen_select_mode is invalid. Received: " + tag);
        }
        // Five variants: xxhdpi and xxxhdpi use the two RecyclerPageAlt bindings, xhdpi uses
        // RecyclerPageBindingImpl, hdpi WaveScreenBinding and the default folder
        // WaveDetailScreenBinding.
        case  LAYOUT_SCREENSINGLESELECTION: {
          if("layout-xxhdpi/screen_single_selection_0".equals(tag)) {
            return new RecyclerPageAltBindingImpl(component, view);
          }
          if("layout-hdpi/screen_single_selection_0".equals(tag)) {
            return new WaveScreenBinding(component, view);
          }
          if("layout-xhdpi/screen_single_selection_0".equals(tag)) {
            return new RecyclerPageBindingImpl(component, view);
          }
          if("layout-xxxhdpi/screen_single_selection_0".equals(tag)) {
            return new RecyclerPageAltTwoBindingImpl(component, view);
          }
          if("layout/screen_single_selection_0".equals(tag)) {
            return new WaveDetailScreenBinding(component, view);
          }
          // The message quotes the received tag, which shows which folder variant had no branch.
          throw new IllegalArgumentException("The tag for screen_single_selection is invalid. Received: " + tag);
        }
        // screen_summary_first and screen_summary_second are separate layouts with local indexes
        // 15 and 16, each accepting one tag.
        case  LAYOUT_SCREENSUMMARYFIRST: {
          if("layout/screen_summary_first_0".equals(tag)) {
            return new ResultFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for screen_summary_first is invalid. Received: " + tag);
        }
        case  LAYOUT_SCREENSUMMARYSECOND: {
          if("layout/screen_summary_second_0".equals(tag)) {
            return new ShindanResultBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for screen_summary_second is invalid. Received: " + tag);
        }
        case  LAYOUT_SCREENTESTING: {
          if("layout/screen_testing_0".equals(tag)) {
            return new ConnectivityLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for screen_testing is invalid. Received: " + tag);
        }
        // screen_tests_summary (index 18) differs from item_tests_summary (index 3): the first
        // yields SummaryLayoutBinding, the second IssueItemBinding.
        case  LAYOUT_SCREENTESTSSUMMARY: {
          if("layout/screen_tests_summary_0".equals(tag)) {
            return new SummaryLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for screen_tests_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_TESTDESCRIPTIONDIALOGFRAGMENT: {
          if("layout/test_description_dialog_fragment_0".equals(tag)) {
            return new DialogScrollBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for test_description_dialog_fragment is invalid. Received: " + tag);
        }
        // title_description_image (index 20) is distinct from image_title_description (index 2)
        // and dummy_title_description_image (index 1); each has its own tags and bindings.
        case  LAYOUT_TITLEDESCRIPTIONIMAGE: {
          if("layout/title_description_image_0".equals(tag)) {
            return new SeparatedItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for title_description_image is invalid. Received: " + tag);
        }
        // Highest local index, 21; a new layout would take 22 here and in
        // INTERNAL_LAYOUT_ID_LOOKUP.
        case  LAYOUT_TITLEDESCRIPTIONLISTVIEW: {
          if("layout/title_description_list_view_0".equals(tag)) {
            return new DetailRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for title_description_list_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId has no local index, because every case above either returns or
    // throws and each index from 1 to 21 has a case.
    return null;
  }

  /**
   * Multi-root variant: returns null for a null or empty array, and also for any layoutId, since
   * the switch has no cases; it throws only when the layout is known and the first view has no
   * tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is checked for a tag; the other roots are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Inverse of the tag test in getDataBinder: maps a root tag to its R.layout id and returns 0 for
   * null or unknown tags, so "layout-xxhdpi/screen_single_selection_0" gives
   * R.layout.screen_single_selection.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Several tags share one value here, so a layout id does not lead back to a single tag; only
    // the tag records the density folder.
    Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for a missing key, and returning that directly as int would throw
    // NullPointerException on unboxing, so it is mapped to 0.
    return layoutId == null ? 0 : layoutId;
  }

  /**
   * Turns a BR variable id into its name through InnerBrLookup; SparseArray.get returns null for
   * ids outside 0 to 15.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Builds a fresh one-element list on each call, holding a new base adapters
   * DataBinderMapperImpl, which is a different class from this one despite the shared simple name.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * BR id to variable name table: id 0 is "_all", and ids 1 to 15 name the binding variables.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(17);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "selectModeData");
      sKeys.put(2, "pairingCodeData");
      sKeys.put(3, "data");
      sKeys.put(4, "presenter");
      sKeys.put(5, "bookDeviceData");
      sKeys.put(6, "testDescriptionData");
      sKeys.put(7, "summaryData");
      sKeys.put(8, "errorData");
      sKeys.put(9, "qrData");
      sKeys.put(10, "testSummaryData");
      sKeys.put(11, "customizationData");
      sKeys.put(12, "deviceInfoData");
      sKeys.put(13, "cosmeticConditionData");
      sKeys.put(14, "endSessionData");
      sKeys.put(15, "pairingLoadingData");
    }
  }

  /**
   * Tag to R.layout id table behind getLayoutId: 35 tags for 21 layouts, one per folder variant,
   * matching the tags tested in getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(35);

    static {
      // Keys carry the folder and values do not: the five image_title_description tags below all
      // map to the same R.layout.image_title_description.
      sKeys.put("layout-xxhdpi/dummy_title_description_image_0", com.fendevex.shindan.R.layout.dummy_title_description_image);
      sKeys.put("layout-hdpi/image_title_description_0", com.fendevex.shindan.R.layout.image_title_description);
      sKeys.put("layout-xxhdpi/image_title_description_0", com.fendevex.shindan.R.layout.image_title_description);
      sKeys.put("layout-xhdpi/image_title_description_0", com.fendevex.shindan.R.layout.image_title_description);
      sKeys.put("layout-xxxhdpi/image_title_description_0", com.fendevex.shindan.R.layout.image_title_description);
      sKeys.put("layout/image_title_description_0", com.fendevex.shindan.R.layout.image_title_description);
      sKeys.put("layout/item_tests_summary_0", com.fendevex.shindan.R.layout.item_tests_summary);
      sKeys.put("layout/mode_item_0", com.fendevex.shindan.R.layout.mode_item);
      sKeys.put("layout/qr_dialog_fragment_0", com.fendevex.shindan.R.layout.qr_dialog_fragment);
      sKeys.put("layout-xhdpi/screen_authentication_0", com.fendevex.shindan.R.layout.screen_authentication);
      sKeys.put("layout-hdpi/screen_authentication_0", com.fendevex.shindan.R.layout.screen_authentication);
      sKeys.put("layout/screen_authentication_0", com.fendevex.shindan.R.layout.screen_authentication);
      sKeys.put("layout/screen_book_decive_0", com.fendevex.shindan.R.layout.screen_book_decive);
      sKeys.put("layout/screen_device_info_0", com.fendevex.shindan.R.layout.screen_device_info);
      sKeys.put("layout-xxxhdpi/screen_device_info_0", com.fendevex.shindan.R.layout.screen_device_info);
      sKeys.put("layout-hdpi/screen_device_info_0", com.fendevex.shindan.R.layout.screen_device_info);
      sKeys.put("layout-xhdpi/screen_device_info_0", com.fendevex.shindan.R.layout.screen_device_info);
      sKeys.put("layout-xxhdpi/screen_device_info_0", com.fendevex.shindan.R.layout.screen_device_info);
      sKeys.put("layout/screen_end_session_0", com.fendevex.shindan.R.layout.screen_end_session);
      sKeys.put("layout/screen_oops_0", com.fendevex.shindan.R.layout.screen_oops);
      sKeys.put("layout/screen_pairing_code_0", com.fendevex.shindan.R.layout.screen_pairing_code);
      sKeys.put("layout/screen_pairing_loading_0", com.fendevex.shindan.R.layout.screen_pairing_loading);
      sKeys.put("layout/screen_select_mode_0", com.fendevex.shindan.R.layout.screen_select_mode);
      sKeys.put("layout-xxhdpi/screen_single_selection_0", com.fendevex.shindan.R.layout.screen_single_selection);
      sKeys.put("layout-hdpi/screen_single_selection_0", com.fendevex.shindan.R.layout.screen_single_selection);
      sKeys.put("layout-xhdpi/screen_single_selection_0", com.fendevex.shindan.R.layout.screen_single_selection);
      sKeys.put("layout-xxxhdpi/screen_single_selection_0", com.fendevex.shindan.R.layout.screen_single_selection);
      sKeys.put("layout/screen_single_selection_0", com.fendevex.shindan.R.layout.screen_single_selection);
      sKeys.put("layout/screen_summary_first_0", com.fendevex.shindan.R.layout.screen_summary_first);
      sKeys.put("layout/screen_summary_second_0", com.fendevex.shindan.R.layout.screen_summary_second);
      sKeys.put("layout/screen_testing_0", com.fendevex.shindan.R.layout.screen_testing);
      sKeys.put("layout/screen_tests_summary_0", com.fendevex.shindan.R.layout.screen_tests_summary);
      sKeys.put("layout/test_description_dialog_fragment_0", com.fendevex.shindan.R.layout.test_description_dialog_fragment);
      sKeys.put("layout/title_description_image_0", com.fendevex.shindan.R.layout.title_description_image);
      // The plain "layout/" prefix marks the default folder, as it does for every single-variant
      // layout here.
      sKeys.put("layout/title_description_list_view_0", com.fendevex.shindan.R.layout.title_description_list_view);
    }
  }
}
