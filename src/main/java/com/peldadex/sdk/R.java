package com.peldadex.sdk;

public final class R {
  private R() {}

  public static final class style {
    public static final int DialogScaleAnim=0x7f0c00a6;
    public static final int btn_blue_common=0x7f0c017b;
    public static final int dialog;
    public static final int peldadex_btn_blue_common=0x7f0c0191;
    public static final int peldadex_dialog_translucent=0x7f0c0192;

    static {
      dialog=0x7f0c0185;
    }

    private style() {}
  }

  public static final class string {
    public static final int peldadex_alipay=0x7f0b010a;
    public static final int peldadex_finshing_pay=0x7f0b010b;
    public static final int peldadex_get_order_failed=0x7f0b010c;
    public static final int peldadex_loading_unsubscribe=0x7f0b010d;
    public static final int peldadex_privacy_agree=0x7f0b010e;
    public static final int peldadex_privacy_confirm=0x7f0b010f;
    public static final int peldadex_privacy_content=0x7f0b0110;
    public static final int peldadex_privacy_disagree=0x7f0b0111;
    public static final int peldadex_privacy_entry=0x7f0b0112;
    public static final int peldadex_privacy_title=0x7f0b0113;
    public static final int peldadex_qqpay=0x7f0b0114;
    public static final int peldadex_register_text_cancel=0x7f0b0115;
    public static final int peldadex_register_text_confirm=0x7f0b0116;
    public static final int peldadex_start_paying=0x7f0b0117;
    public static final int peldadex_tourist_login_desc=0x7f0b0118;
    public static final int peldadex_tourist_login_title=0x7f0b0119;
    public static final int peldadex_weixinpay=0x7f0b011a;

    private string() {}
  }

  public static final class layout {
    public static final int dialog_privacy_multiple;
    public static final int dialog_privacy_single;
    public static final int mio_activity_paylist=0x7f09003c;
    public static final int mio_item_pay=0x7f090045;
    public static final int mio_login_item_method_square=0x7f090047;
    public static final int peldadex_dialog_tourist_login=0x7f090078;

    static {
      dialog_privacy_multiple=0x7f09002a;
      dialog_privacy_single=0x7f09002b;
    }

    private layout() {}
  }

  public static final class id {
    public static final int act_item_arrow=0x7f070006;
    public static final int btn_privacy_agree;
    public static final int btn_privacy_confirm;
    public static final int btn_privacy_disagree;
    public static final int iv_logo=0x7f0700b0;
    public static final int ll_container=0x7f0700c7;
    public static final int lv_pay=0x7f0700ce;
    public static final int mio_method_square_item_icon=0x7f0700d8;
    public static final int mio_method_square_item_title=0x7f0700d9;
    public static final int mipay_method_square=0x7f0700dc;
    public static final int text_multiple_content=0x7f07012a;
    public static final int text_multiple_details;
    public static final int text_multiple_title=0x7f07012c;
    public static final int text_single_content=0x7f070136;
    public static final int text_single_deatails;
    public static final int text_single_title=0x7f070138;
    public static final int tv_name=0x7f0701b0;
    public static final int tv_price=0x7f0701b1;
    public static final int tv_purchase_name=0x7f0701b2;
    public static final int peldadex_cancel=0x7f0701ca;
    public static final int peldadex_confirm=0x7f0701cb;
    public static final int peldadex_register_img_close=0x7f0701cc;

    static {
      btn_privacy_agree=0x7f070052;
      btn_privacy_confirm=0x7f070053;
      btn_privacy_disagree=0x7f070054;
      text_multiple_details=0x7f07012b;
      text_single_deatails=0x7f070137;
    }

    private id() {}
  }

  public static final class drawable {
    public static final int btn_selector_blue=0x7f06005a;
    public static final int btn_selector_white=0x7f06005b;
    public static final int btn_shape_blue=0x7f06005c;
    public static final int btn_shape_white=0x7f06005d;
    public static final int dialog_shape_white=0x7f06008d;
    public static final int mio_btn_bg=0x7f0600b5;
    public static final int mio_btn_bg_click=0x7f0600b6;
    public static final int mio_btn_change_account_nor=0x7f0600b7;
    public static final int mio_btn_change_account_sel=0x7f0600b8;
    public static final int mio_close=0x7f0600b9;
    public static final int mio_icon_login_wait=0x7f0600bd;
    public static final int mio_img_title=0x7f0600be;
    public static final int mio_list_item_single_bg_60_n=0x7f0600c0;
    public static final int mio_list_item_single_bg_60_p=0x7f0600c1;
    public static final int mio_login_third_account_mi=0x7f0600c4;
    public static final int mio_login_third_account_mi_pure=0x7f0600c5;
    public static final int mio_login_third_account_qq=0x7f0600c6;
    public static final int mio_login_third_account_qq_pure=0x7f0600c7;
    public static final int mio_login_third_account_wb=0x7f0600c9;
    public static final int mio_login_third_account_wx=0x7f0600ce;
    public static final int mio_mipay_payment_alipay=0x7f0600d0;
    public static final int mio_mipay_payment_arrow=0x7f0600d1;
    public static final int mio_mipay_payment_wx=0x7f0600d2;
    public static final int mio_pad_bg_float_win=0x7f0600d3;
    public static final int mio_selector_login_item=0x7f0600d7;
    public static final int mio_selector_mipayment_item=0x7f0600d8;
    public static final int mio_shape_login_normal=0x7f0600e1;
    public static final int mio_shape_login_press=0x7f0600e2;
    public static final int text_selector_blue=0x7f0600f4;
    public static final int text_selector_white=0x7f0600f5;
    public static final int peldadex_activity_dialog_shape_white=0x7f060149;
    public static final int peldadex_btn_selector_blue=0x7f06014a;
    public static final int peldadex_btn_shape_blue=0x7f06014b;
    public static final int peldadex_btn_shape_white=0x7f06014c;
    public static final int peldadex_img_close=0x7f06014d;
    public static final int peldadex_text_selector_white=0x7f06014e;

    private drawable() {}
  }

  public static final class color {
    public static final int black=0x7f04002b;
    public static final int blue=0x7f04002c;
    public static final int gray=0x7f040074;
    public static final int white=0x7f0400db;
    public static final int peldadex_colorDesignGray=0x7f0400dc;
    public static final int peldadex_colorDesignLightGray=0x7f0400dd;
    public static final int peldadex_colorDesignWhite=0x7f0400de;
    public static final int peldadex_colorPlatformBlue=0x7f0400df;
    public static final int peldadex_colorPlatformDark=0x7f0400e0;
    public static final int peldadex_colorPlatformWhite=0x7f0400e1;
    public static final int peldadex_translucent_background=0x7f0400e2;

    private color() {}
  }

  public static final class anim {
    public static final int peldadex_dialog_scale_in=0x7f010012;
    public static final int peldadex_dialog_scale_out=0x7f010013;

    private anim() {}
  }
}
