/*
 * Maps layout resource ids and view tags to the data binding classes for thirteen layouts.
 * getDataBinder first translates a layout id to a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the one expected string
 * for that layout before constructing the matching binding. getLayoutId does the reverse lookup
 * from tag to layout id, and convertBrIdToString names the three binding variable ids.
 * collectDependencies supplies the data binding library's base adapters mapper to be consulted as
 * well.
 */
package torrivex.iot.sample.older;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import torrivex.iot.sample.older.databinding.ActivityForgetPassBindingImpl;
import torrivex.iot.sample.older.databinding.ActivityOtpBindingImpl;
import torrivex.iot.sample.older.databinding.CellContentLayoutBindingImpl;
import torrivex.iot.sample.older.databinding.CellTitleLayoutBindingImpl;
import torrivex.iot.sample.older.databinding.ConfigarationSettingBindingImpl;
import torrivex.iot.sample.older.databinding.ExtraFieldsBindingImpl;
import torrivex.iot.sample.older.databinding.FragmentReportBindingImpl;
import torrivex.iot.sample.older.databinding.InfraredDialogBindingImpl;
import torrivex.iot.sample.older.databinding.MainschedulerBindingImpl;
import torrivex.iot.sample.older.databinding.RowDeviceBindingImpl;
import torrivex.iot.sample.older.databinding.RowDeviceDetailBindingImpl;
import torrivex.iot.sample.older.databinding.RowReportBindingImpl;
import torrivex.iot.sample.older.databinding.Scheduler1BindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key. A result of 0
   * therefore means the layout is not handled here.
   */
  private static final int LAYOUT_ACTIVITYFORGETPASS = 1;
  private static final int LAYOUT_ACTIVITYOTP = 2;
  private static final int LAYOUT_CELLCONTENTLAYOUT = 3;
  private static final int LAYOUT_CELLTITLELAYOUT = 4;
  private static final int LAYOUT_CONFIGARATIONSETTING = 5;
  private static final int LAYOUT_EXTRAFIELDS = 6;
  private static final int LAYOUT_FRAGMENTREPORT = 7;
  private static final int LAYOUT_INFRAREDDIALOG = 8;
  private static final int LAYOUT_MAINSCHEDULER = 9;
  private static final int LAYOUT_ROWDEVICE = 10;
  private static final int LAYOUT_ROWDEVICEDETAIL = 11;
  private static final int LAYOUT_ROWREPORT = 12;
  private static final int LAYOUT_SCHEDULER1 = 13;

  /**
   * The initial capacity of 13 matches the number of entries added below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // Keys are the generated resource ids and values are the local constants above. Adding a
    // layout needs four matching pieces: an entry here, a constant, a case in getDataBinder and a
    // tag in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forget_pass, LAYOUT_ACTIVITYFORGETPASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_otp, LAYOUT_ACTIVITYOTP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_content_layout, LAYOUT_CELLCONTENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_title_layout, LAYOUT_CELLTITLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.configaration_setting, LAYOUT_CONFIGARATIONSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.extra_fields, LAYOUT_EXTRAFIELDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_report, LAYOUT_FRAGMENTREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.infrared_dialog, LAYOUT_INFRAREDDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mainscheduler, LAYOUT_MAINSCHEDULER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_device, LAYOUT_ROWDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_device_detail, LAYOUT_ROWDEVICEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_report, LAYOUT_ROWREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scheduler1, LAYOUT_SCHEDULER1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single dependency mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Any id other than 0, 1 or 2 returns null, because SparseArray.get yields null for missing
    // keys.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // An unknown layoutId yields 0, which skips the whole switch and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A view with no tag cannot be matched to a binding, so it fails immediately.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string. For example, R.layout.row_device maps to 10, and
      // only the tag "layout/row_device_0" builds RowDeviceBindingImpl. Any other tag throws
      // IllegalArgumentException rather than binding the wrong class.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFORGETPASS: {
          if ("layout/activity_forget_pass_0".equals(tag)) {
            return new ActivityForgetPassBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forget_pass is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTP: {
          if ("layout/activity_otp_0".equals(tag)) {
            return new ActivityOtpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_otp is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLCONTENTLAYOUT: {
          if ("layout/cell_content_layout_0".equals(tag)) {
            return new CellContentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cell_content_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLTITLELAYOUT: {
          if ("layout/cell_title_layout_0".equals(tag)) {
            return new CellTitleLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cell_title_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CONFIGARATIONSETTING: {
          if ("layout/configaration_setting_0".equals(tag)) {
            return new ConfigarationSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for configaration_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_EXTRAFIELDS: {
          if ("layout/extra_fields_0".equals(tag)) {
            return new ExtraFieldsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for extra_fields is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREPORT: {
          if ("layout/fragment_report_0".equals(tag)) {
            return new FragmentReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_report is invalid. Received: " + tag);
        }
        case  LAYOUT_INFRAREDDIALOG: {
          if ("layout/infrared_dialog_0".equals(tag)) {
            return new InfraredDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for infrared_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINSCHEDULER: {
          if ("layout/mainscheduler_0".equals(tag)) {
            return new MainschedulerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mainscheduler is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWDEVICE: {
          if ("layout/row_device_0".equals(tag)) {
            return new RowDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWDEVICEDETAIL: {
          if ("layout/row_device_detail_0".equals(tag)) {
            return new RowDeviceDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_device_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWREPORT: {
          if ("layout/row_report_0".equals(tag)) {
            return new RowReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_report is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULER1: {
          if ("layout/scheduler1_0".equals(tag)) {
            return new Scheduler1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scheduler1 is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the table, because every one of the thirteen cases
    // either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout, a missing tag on the first view throws. Otherwise every path returns
    // null, so this mapper never produces a binding from several root views.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 means no layout, the same missing-key convention the other lookups use.
    if (tag == null) {
      return 0;
    }
    // A missing tag yields null here, and 0 is returned instead of unboxing it.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Each table sits in its own nested class, so it is filled only when that lookup is first used.
   * Index 0 is the "_all" entry, and ids 1 and 2 name the binding variables data and status.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "status");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Maps the same thirteen layouts in reverse, from tag string to resource id, with capacity for
     * all thirteen entries.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/activity_forget_pass_0", R.layout.activity_forget_pass);
      sKeys.put("layout/activity_otp_0", R.layout.activity_otp);
      sKeys.put("layout/cell_content_layout_0", R.layout.cell_content_layout);
      sKeys.put("layout/cell_title_layout_0", R.layout.cell_title_layout);
      sKeys.put("layout/configaration_setting_0", R.layout.configaration_setting);
      sKeys.put("layout/extra_fields_0", R.layout.extra_fields);
      sKeys.put("layout/fragment_report_0", R.layout.fragment_report);
      sKeys.put("layout/infrared_dialog_0", R.layout.infrared_dialog);
      sKeys.put("layout/mainscheduler_0", R.layout.mainscheduler);
      sKeys.put("layout/row_device_0", R.layout.row_device);
      sKeys.put("layout/row_device_detail_0", R.layout.row_device_detail);
      sKeys.put("layout/row_report_0", R.layout.row_report);
      sKeys.put("layout/scheduler1_0", R.layout.scheduler1);
    }
  }
}
