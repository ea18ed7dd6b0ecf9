/*
 * Wraps the views of the page_fuvas_config_frag layout in typed final fields so callers can reach
 * them without their own lookups. Callers get an instance from inflate, which builds the layout
 * and may attach it to a parent, or from bind on a view tree that already exists; both paths end
 * in bind. bind searches for each of the 61 child views by ID in a fixed order and calls the
 * private constructor only once every one has been found. The constructor copies the views into
 * fields that are never reassigned, so each binding stays tied to the one view tree it was built
 * from. getRoot hands back that tree's ScrollView root, and a failed lookup ends with a
 * NullPointerException naming the missing resource.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Implements ViewBinding, whose one method, getRoot, is narrowed here to return ScrollView, so
 * callers get the concrete root type without a cast.
 */
public final class PageFuvasConfigFragBinding implements ViewBinding {
  /**
   * Set from the view passed to bind after an unchecked cast to ScrollView, so a root of any other
   * type raises ClassCastException, but only after every child lookup has succeeded.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Six of the seven button fields are ImageButton; btnServiceEventManager is the one plain
   * Button, and its lookup in bind is cast to Button.
   */
  @NonNull
  public final ImageButton btnReadSaleConf;

  @NonNull
  public final ImageButton btnReadVendingInterface;

  @NonNull
  public final ImageButton btnSaleServersRead;

  @NonNull
  public final ImageButton btnSaveSaleServerAdr;

  @NonNull
  public final ImageButton btnSaveVendingIface;

  @NonNull
  public final Button btnServiceEventManager;

  @NonNull
  public final ImageButton btnWriteSaleConf;

  /**
   * Five CheckBox fields; this class only exposes them and does not read or set their checked
   * state.
   */
  @NonNull
  public final CheckBox chkSblClient1;

  @NonNull
  public final CheckBox chkSblClient2;

  @NonNull
  public final CheckBox chkSblClient3;

  @NonNull
  public final CheckBox chkSblClient4;

  @NonNull
  public final CheckBox chkTimeSettings;

  /**
   * TextInputEditText subclasses EditText, so this field and the other TextInputEditText fields
   * also work where an EditText is expected; the edLine and edTime fields are declared as plain
   * EditText.
   */
  @NonNull
  public final TextInputEditText edExecutiveVer;

  /**
   * The sixteen edLine fields are declared in text order (1, 10 to 16, then 2 to 9), not numeric
   * order, so code that walks them in sequence must go by the number in the name and not by
   * position here.
   */
  @NonNull
  public final EditText edLine1;

  @NonNull
  public final EditText edLine10;

  @NonNull
  public final EditText edLine11;

  @NonNull
  public final EditText edLine12;

  @NonNull
  public final EditText edLine13;

  @NonNull
  public final EditText edLine14;

  @NonNull
  public final EditText edLine15;

  @NonNull
  public final EditText edLine16;

  @NonNull
  public final EditText edLine2;

  @NonNull
  public final EditText edLine3;

  @NonNull
  public final EditText edLine4;

  @NonNull
  public final EditText edLine5;

  @NonNull
  public final EditText edLine6;

  @NonNull
  public final EditText edLine7;

  @NonNull
  public final EditText edLine8;

  @NonNull
  public final EditText edLine9;

  /**
   * The four edMdb fields are TextInputEditText, like the other ed and et fields typed that way;
   * whatever text they hold is read and written by callers, not by this class.
   */
  @NonNull
  public final TextInputEditText edMdbAckTo;

  @NonNull
  public final TextInputEditText edMdbAnswTo;

  @NonNull
  public final TextInputEditText edMdbSysTo;

  @NonNull
  public final TextInputEditText edMdbVer;

  @NonNull
  public final TextInputEditText edParalelVer;

  @NonNull
  public final TextInputEditText edPriceLimit;

  @NonNull
  public final TextInputEditText edSaleServerPeriod;

  @NonNull
  public final TextInputEditText edSaleToMdb;

  @NonNull
  public final EditText edTimeServer;

  @NonNull
  public final EditText edTimeZone;

  /**
   * Six IP address fields, numbered 1 to 6 and declared in numeric order, unlike the edLine
   * fields.
   */
  @NonNull
  public final TextInputEditText etIpAddress1;

  @NonNull
  public final TextInputEditText etIpAddress2;

  @NonNull
  public final TextInputEditText etIpAddress3;

  @NonNull
  public final TextInputEditText etIpAddress4;

  @NonNull
  public final TextInputEditText etIpAddress5;

  @NonNull
  public final TextInputEditText etIpAddress6;

  /**
   * These four LinearLayout containers are exposed as they are; nothing here changes their
   * visibility or children.
   */
  @NonNull
  public final LinearLayout layEmpty;

  @NonNull
  public final LinearLayout layExec;

  @NonNull
  public final LinearLayout layMdb;

  @NonNull
  public final LinearLayout layParalel;

  /**
   * Five Spinner fields; this class sets no adapter or selection on them, so they hold whatever
   * the inflated layout gives them until a caller sets one.
   */
  @NonNull
  public final Spinner spPaymentMetod;

  @NonNull
  public final Spinner spPriceMul;

  @NonNull
  public final Spinner spRegisterFailVend;

  @NonNull
  public final Spinner spTokenDiscount;

  @NonNull
  public final Spinner spVendingIface;

  /**
   * The generic textView names come from the layout's IDs; bind requires them to be present just
   * like the named views.
   */
  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView tvTimeInfo;

  @NonNull
  public final TextView tvVendSells;

  @NonNull
  public final TextView tvVendVerificationCode;

  /**
   * Only bind calls this, with arguments in the same order as the parameters; since many
   * parameters share a type (sixteen EditText, for example), swapping two of them in the call
   * would still compile but would wire a field to the wrong view.
   */
  private PageFuvasConfigFragBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton btnReadSaleConf, @NonNull ImageButton btnReadVendingInterface,
      @NonNull ImageButton btnSaleServersRead, @NonNull ImageButton btnSaveSaleServerAdr,
      @NonNull ImageButton btnSaveVendingIface, @NonNull Button btnServiceEventManager,
      @NonNull ImageButton btnWriteSaleConf, @NonNull CheckBox chkSblClient1,
      @NonNull CheckBox chkSblClient2, @NonNull CheckBox chkSblClient3,
      @NonNull CheckBox chkSblClient4, @NonNull CheckBox chkTimeSettings,
      @NonNull TextInputEditText edExecutiveVer, @NonNull EditText edLine1, @NonNull EditText edLine10,
      @NonNull EditText edLine11, @NonNull EditText edLine12, @NonNull EditText edLine13,
      @NonNull EditText edLine14, @NonNull EditText edLine15, @NonNull EditText edLine16,
      @NonNull EditText edLine2, @NonNull EditText edLine3, @NonNull EditText edLine4,
      @NonNull EditText edLine5, @NonNull EditText edLine6, @NonNull EditText edLine7,
      @NonNull EditText edLine8, @NonNull EditText edLine9, @NonNull TextInputEditText edMdbAckTo,
      @NonNull TextInputEditText edMdbAnswTo, @NonNull TextInputEditText edMdbSysTo,
      @NonNull TextInputEditText edMdbVer, @NonNull TextInputEditText edParalelVer,
      @NonNull TextInputEditText edPriceLimit, @NonNull TextInputEditText edSaleServerPeriod,
      @NonNull TextInputEditText edSaleToMdb, @NonNull EditText edTimeServer,
      @NonNull EditText edTimeZone, @NonNull TextInputEditText etIpAddress1,
      @NonNull TextInputEditText etIpAddress2, @NonNull TextInputEditText etIpAddress3,
      @NonNull TextInputEditText etIpAddress4, @NonNull TextInputEditText etIpAddress5,
      @NonNull TextInputEditText etIpAddress6, @NonNull LinearLayout layEmpty,
      @NonNull LinearLayout layExec, @NonNull LinearLayout layMdb, @NonNull LinearLayout layParalel,
      @NonNull Spinner spPaymentMetod, @NonNull Spinner spPriceMul,
      @NonNull Spinner spRegisterFailVend, @NonNull Spinner spTokenDiscount,
      @NonNull Spinner spVendingIface, @NonNull TextView textView11, @NonNull TextView textView3,
      @NonNull TextView textView7, @NonNull TextView textView9, @NonNull TextView tvTimeInfo,
      @NonNull TextView tvVendSells, @NonNull TextView tvVendVerificationCode) {
    // No null checks happen here because bind has already rejected a null result for every view
    // before calling in.
    this.rootView = rootView;
    this.btnReadSaleConf = btnReadSaleConf;
    this.btnReadVendingInterface = btnReadVendingInterface;
    this.btnSaleServersRead = btnSaleServersRead;
    this.btnSaveSaleServerAdr = btnSaveSaleServerAdr;
    this.btnSaveVendingIface = btnSaveVendingIface;
    this.btnServiceEventManager = btnServiceEventManager;
    this.btnWriteSaleConf = btnWriteSaleConf;
    this.chkSblClient1 = chkSblClient1;
    this.chkSblClient2 = chkSblClient2;
    this.chkSblClient3 = chkSblClient3;
    this.chkSblClient4 = chkSblClient4;
    this.chkTimeSettings = chkTimeSettings;
    this.edExecutiveVer = edExecutiveVer;
    this.edLine1 = edLine1;
    this.edLine10 = edLine10;
    this.edLine11 = edLine11;
    this.edLine12 = edLine12;
    this.edLine13 = edLine13;
    this.edLine14 = edLine14;
    this.edLine15 = edLine15;
    this.edLine16 = edLine16;
    this.edLine2 = edLine2;
    this.edLine3 = edLine3;
    this.edLine4 = edLine4;
    this.edLine5 = edLine5;
    this.edLine6 = edLine6;
    this.edLine7 = edLine7;
    this.edLine8 = edLine8;
    this.edLine9 = edLine9;
    this.edMdbAckTo = edMdbAckTo;
    this.edMdbAnswTo = edMdbAnswTo;
    this.edMdbSysTo = edMdbSysTo;
    this.edMdbVer = edMdbVer;
    this.edParalelVer = edParalelVer;
    this.edPriceLimit = edPriceLimit;
    this.edSaleServerPeriod = edSaleServerPeriod;
    this.edSaleToMdb = edSaleToMdb;
    this.edTimeServer = edTimeServer;
    this.edTimeZone = edTimeZone;
    this.etIpAddress1 = etIpAddress1;
    this.etIpAddress2 = etIpAddress2;
    this.etIpAddress3 = etIpAddress3;
    this.etIpAddress4 = etIpAddress4;
    this.etIpAddress5 = etIpAddress5;
    this.etIpAddress6 = etIpAddress6;
    this.layEmpty = layEmpty;
    this.layExec = layExec;
    this.layMdb = layMdb;
    this.layParalel = layParalel;
    this.spPaymentMetod = spPaymentMetod;
    this.spPriceMul = spPriceMul;
    this.spRegisterFailVend = spRegisterFailVend;
    this.spTokenDiscount = spTokenDiscount;
    this.spVendingIface = spVendingIface;
    this.textView11 = textView11;
    this.textView3 = textView3;
    this.textView7 = textView7;
    this.textView9 = textView9;
    this.tvTimeInfo = tvTimeInfo;
    this.tvVendSells = tvVendSells;
    this.tvVendVerificationCode = tvVendVerificationCode;
  }

  /**
   * Part of the ViewBinding contract; callers use this root as the view to display, for example
   * the result a fragment returns from onCreateView.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same instance on every call, the one passed to bind.
    return rootView;
  }

  /**
   * Passes a null parent and false, so the inflated root has no parent and the layout_ attributes
   * on the layout's root element are not turned into LayoutParams.
   */
  @NonNull
  public static PageFuvasConfigFragBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegating keeps one inflate path, so the missing-view check in bind runs here too.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call below throws NullPointerException.
   */
  @NonNull
  public static PageFuvasConfigFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater even when attaching is wanted, so parent here only
    // supplies LayoutParams for the root; the attach itself happens in the next step.
    View root = inflater.inflate(R.layout.page_fuvas_config_frag, parent, false);
    // When true the root is added to parent before bind runs, so if bind then throws for a missing
    // view the root stays attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so a binding built from them has passed the same checks as
    // one built with bind directly.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ScrollView and must contain a descendant for every required
   * ID. Lookups search below rootView, not rootView itself, so a required ID set on the root would
   * not be found.
   */
  @NonNull
  public static PageFuvasConfigFragBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing ends the block and is reported by ID.
    int id;
    // The label shares its name with the String declared after the block; Java keeps labels and
    // variables in separate namespaces, so both are legal. id is assigned before each search, so
    // on any break it holds the ID of the view that was not found.
    missingId: {
      // Lookups follow alphabetical ID order, and that order decides which ID is reported when
      // several are missing: if btn_read_sale_conf and btn_write_sale_conf are both absent, only
      // btn_read_sale_conf appears in the message.
      id = R.id.btn_read_sale_conf;
      ImageButton btnReadSaleConf = ViewBindings.findChildViewById(rootView, id);
      if (btnReadSaleConf == null) {
        break missingId;
      }

      id = R.id.btn_read_vending_interface;
      ImageButton btnReadVendingInterface = ViewBindings.findChildViewById(rootView, id);
      if (btnReadVendingInterface == null) {
        break missingId;
      }

      id = R.id.btn_sale_servers_read;
      ImageButton btnSaleServersRead = ViewBindings.findChildViewById(rootView, id);
      if (btnSaleServersRead == null) {
        break missingId;
      }

      id = R.id.btn_save_sale_server_adr;
      ImageButton btnSaveSaleServerAdr = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveSaleServerAdr == null) {
        break missingId;
      }

      id = R.id.btn_save_vending_iface;
      ImageButton btnSaveVendingIface = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveVendingIface == null) {
        break missingId;
      }

      id = R.id.btn_service_event_manager;
      // findChildViewById returns a generic type, so assigning it to Button adds a cast; a view
      // with this ID that is not a Button throws ClassCastException instead of the missing-view
      // message.
      Button btnServiceEventManager = ViewBindings.findChildViewById(rootView, id);
      if (btnServiceEventManager == null) {
        break missingId;
      }

      id = R.id.btn_write_sale_conf;
      ImageButton btnWriteSaleConf = ViewBindings.findChildViewById(rootView, id);
      if (btnWriteSaleConf == null) {
        break missingId;
      }

      id = R.id.chk_sbl_client_1;
      CheckBox chkSblClient1 = ViewBindings.findChildViewById(rootView, id);
      if (chkSblClient1 == null) {
        break missingId;
      }

      id = R.id.chk_sbl_client_2;
      CheckBox chkSblClient2 = ViewBindings.findChildViewById(rootView, id);
      if (chkSblClient2 == null) {
        break missingId;
      }

      id = R.id.chk_sbl_client_3;
      CheckBox chkSblClient3 = ViewBindings.findChildViewById(rootView, id);
      if (chkSblClient3 == null) {
        break missingId;
      }

      id = R.id.chk_sbl_client_4;
      CheckBox chkSblClient4 = ViewBindings.findChildViewById(rootView, id);
      if (chkSblClient4 == null) {
        break missingId;
      }

      id = R.id.chk_time_settings;
      CheckBox chkTimeSettings = ViewBindings.findChildViewById(rootView, id);
      if (chkTimeSettings == null) {
        break missingId;
      }

      id = R.id.ed_executive_ver;
      // The lookup is cast to TextInputEditText here; a plain EditText with this ID in the layout
      // would raise ClassCastException, not the missing-view NullPointerException.
      TextInputEditText edExecutiveVer = ViewBindings.findChildViewById(rootView, id);
      if (edExecutiveVer == null) {
        break missingId;
      }

      // The edLine lookups run 1, 10 to 16, then 2 to 9; if ed_line2 and ed_line10 are both
      // missing, the search stops at ed_line10 and that is the ID reported.
      id = R.id.ed_line1;
      EditText edLine1 = ViewBindings.findChildViewById(rootView, id);
      if (edLine1 == null) {
        break missingId;
      }

      id = R.id.ed_line10;
      EditText edLine10 = ViewBindings.findChildViewById(rootView, id);
      if (edLine10 == null) {
        break missingId;
      }

      id = R.id.ed_line11;
      EditText edLine11 = ViewBindings.findChildViewById(rootView, id);
      if (edLine11 == null) {
        break missingId;
      }

      id = R.id.ed_line12;
      EditText edLine12 = ViewBindings.findChildViewById(rootView, id);
      if (edLine12 == null) {
        break missingId;
      }

      id = R.id.ed_line13;
      EditText edLine13 = ViewBindings.findChildViewById(rootView, id);
      if (edLine13 == null) {
        break missingId;
      }

      id = R.id.ed_line14;
      EditText edLine14 = ViewBindings.findChildViewById(rootView, id);
      if (edLine14 == null) {
        break missingId;
      }

      id = R.id.ed_line15;
      EditText edLine15 = ViewBindings.findChildViewById(rootView, id);
      if (edLine15 == null) {
        break missingId;
      }

      id = R.id.ed_line16;
      EditText edLine16 = ViewBindings.findChildViewById(rootView, id);
      if (edLine16 == null) {
        break missingId;
      }

      id = R.id.ed_line2;
      EditText edLine2 = ViewBindings.findChildViewById(rootView, id);
      if (edLine2 == null) {
        break missingId;
      }

      id = R.id.ed_line3;
      EditText edLine3 = ViewBindings.findChildViewById(rootView, id);
      if (edLine3 == null) {
        break missingId;
      }

      id = R.id.ed_line4;
      EditText edLine4 = ViewBindings.findChildViewById(rootView, id);
      if (edLine4 == null) {
        break missingId;
      }

      id = R.id.ed_line5;
      EditText edLine5 = ViewBindings.findChildViewById(rootView, id);
      if (edLine5 == null) {
        break missingId;
      }

      id = R.id.ed_line6;
      EditText edLine6 = ViewBindings.findChildViewById(rootView, id);
      if (edLine6 == null) {
        break missingId;
      }

      id = R.id.ed_line7;
      EditText edLine7 = ViewBindings.findChildViewById(rootView, id);
      if (edLine7 == null) {
        break missingId;
      }

      id = R.id.ed_line8;
      EditText edLine8 = ViewBindings.findChildViewById(rootView, id);
      if (edLine8 == null) {
        break missingId;
      }

      id = R.id.ed_line9;
      EditText edLine9 = ViewBindings.findChildViewById(rootView, id);
      if (edLine9 == null) {
        break missingId;
      }

      id = R.id.ed_mdb_ack_to;
      TextInputEditText edMdbAckTo = ViewBindings.findChildViewById(rootView, id);
      if (edMdbAckTo == null) {
        break missingId;
      }

      id = R.id.ed_mdb_answ_to;
      TextInputEditText edMdbAnswTo = ViewBindings.findChildViewById(rootView, id);
      if (edMdbAnswTo == null) {
        break missingId;
      }

      id = R.id.ed_mdb_sys_to;
      TextInputEditText edMdbSysTo = ViewBindings.findChildViewById(rootView, id);
      if (edMdbSysTo == null) {
        break missingId;
      }

      id = R.id.ed_mdb_ver;
      TextInputEditText edMdbVer = ViewBindings.findChildViewById(rootView, id);
      if (edMdbVer == null) {
        break missingId;
      }

      id = R.id.ed_paralel_ver;
      TextInputEditText edParalelVer = ViewBindings.findChildViewById(rootView, id);
      if (edParalelVer == null) {
        break missingId;
      }

      id = R.id.ed_price_limit;
      TextInputEditText edPriceLimit = ViewBindings.findChildViewById(rootView, id);
      if (edPriceLimit == null) {
        break missingId;
      }

      id = R.id.ed_sale_server_period;
      TextInputEditText edSaleServerPeriod = ViewBindings.findChildViewById(rootView, id);
      if (edSaleServerPeriod == null) {
        break missingId;
      }

      id = R.id.ed_sale_to_mdb;
      TextInputEditText edSaleToMdb = ViewBindings.findChildViewById(rootView, id);
      if (edSaleToMdb == null) {
        break missingId;
      }

      // These two edTime views are cast only to EditText, so a TextInputEditText in the layout
      // also passes.
      id = R.id.ed_time_server;
      EditText edTimeServer = ViewBindings.findChildViewById(rootView, id);
      if (edTimeServer == null) {
        break missingId;
      }

      id = R.id.ed_time_zone;
      EditText edTimeZone = ViewBindings.findChildViewById(rootView, id);
      if (edTimeZone == null) {
        break missingId;
      }

      // The six IP address lookups run 1 to 6; the first absent one stops the search, so later
      // ones are never looked up.
      id = R.id.et_ip_address1;
      TextInputEditText etIpAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (etIpAddress1 == null) {
        break missingId;
      }

      id = R.id.et_ip_address2;
      TextInputEditText etIpAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (etIpAddress2 == null) {
        break missingId;
      }

      id = R.id.et_ip_address3;
      TextInputEditText etIpAddress3 = ViewBindings.findChildViewById(rootView, id);
      if (etIpAddress3 == null) {
        break missingId;
      }

      id = R.id.et_ip_address4;
      TextInputEditText etIpAddress4 = ViewBindings.findChildViewById(rootView, id);
      if (etIpAddress4 == null) {
        break missingId;
      }

      id = R.id.et_ip_address5;
      TextInputEditText etIpAddress5 = ViewBindings.findChildViewById(rootView, id);
      if (etIpAddress5 == null) {
        break missingId;
      }

      id = R.id.et_ip_address6;
      TextInputEditText etIpAddress6 = ViewBindings.findChildViewById(rootView, id);
      if (etIpAddress6 == null) {
        break missingId;
      }

      // Only presence and the LinearLayout type are checked; the children of these containers are
      // not inspected here.
      id = R.id.lay_empty;
      LinearLayout layEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layEmpty == null) {
        break missingId;
      }

      id = R.id.lay_exec;
      LinearLayout layExec = ViewBindings.findChildViewById(rootView, id);
      if (layExec == null) {
        break missingId;
      }

      id = R.id.lay_mdb;
      LinearLayout layMdb = ViewBindings.findChildViewById(rootView, id);
      if (layMdb == null) {
        break missingId;
      }

      id = R.id.lay_paralel;
      LinearLayout layParalel = ViewBindings.findChildViewById(rootView, id);
      if (layParalel == null) {
        break missingId;
      }

      // Each Spinner lookup casts to Spinner, so a view of another type with one of these IDs
      // raises ClassCastException instead of the missing-view error.
      id = R.id.sp_payment_metod;
      Spinner spPaymentMetod = ViewBindings.findChildViewById(rootView, id);
      if (spPaymentMetod == null) {
        break missingId;
      }

      id = R.id.sp_price_mul;
      Spinner spPriceMul = ViewBindings.findChildViewById(rootView, id);
      if (spPriceMul == null) {
        break missingId;
      }

      id = R.id.sp_register_fail_vend;
      Spinner spRegisterFailVend = ViewBindings.findChildViewById(rootView, id);
      if (spRegisterFailVend == null) {
        break missingId;
      }

      id = R.id.sp_token_discount;
      Spinner spTokenDiscount = ViewBindings.findChildViewById(rootView, id);
      if (spTokenDiscount == null) {
        break missingId;
      }

      id = R.id.sp_vending_iface;
      Spinner spVendingIface = ViewBindings.findChildViewById(rootView, id);
      if (spVendingIface == null) {
        break missingId;
      }

      // Alphabetical order puts textView11 before textView3, so with both missing the message
      // names textView11.
      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.tv_time_info;
      TextView tvTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeInfo == null) {
        break missingId;
      }

      id = R.id.tv_vend_sells;
      TextView tvVendSells = ViewBindings.findChildViewById(rootView, id);
      if (tvVendSells == null) {
        break missingId;
      }

      // The last of the 61 lookups; control reaches the constructor only if every search returned
      // non-null.
      id = R.id.tv_vend_verification_code;
      TextView tvVendVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVendVerificationCode == null) {
        break missingId;
      }

      // The ScrollView cast happens only here, after all lookups, so a wrong root type gives
      // ClassCastException even when every child is present.
      return new PageFuvasConfigFragBinding((ScrollView) rootView, btnReadSaleConf,
          btnReadVendingInterface, btnSaleServersRead, btnSaveSaleServerAdr, btnSaveVendingIface,
          btnServiceEventManager, btnWriteSaleConf, chkSblClient1, chkSblClient2, chkSblClient3,
          chkSblClient4, chkTimeSettings, edExecutiveVer, edLine1, edLine10, edLine11, edLine12,
          edLine13, edLine14, edLine15, edLine16, edLine2, edLine3, edLine4, edLine5, edLine6,
          edLine7, edLine8, edLine9, edMdbAckTo, edMdbAnswTo, edMdbSysTo, edMdbVer, edParalelVer,
          edPriceLimit, edSaleServerPeriod, edSaleToMdb, edTimeServer, edTimeZone, etIpAddress1,
          etIpAddress2, etIpAddress3, etIpAddress4, etIpAddress5, etIpAddress6, layEmpty, layExec,
          layMdb, layParalel, spPaymentMetod, spPriceMul, spRegisterFailVend, spTokenDiscount,
          spVendingIface, textView11, textView3, textView7, textView9, tvTimeInfo, tvVendSells,
          tvVendVerificationCode);
    }
    // Reached only through a break, when id still holds the failing ID; getResourceName turns it
    // into the full name in package:id/entry form, such as one ending in id/ed_line1.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, not a custom type, so callers that want to handle a
    // layout without a required view must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
