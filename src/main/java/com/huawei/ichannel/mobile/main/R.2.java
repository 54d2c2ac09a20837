package com.huawei.ichannel.mobile.main;

public final class R {
	public static final class string {
		public static final int order_detail_txt_f = 0x7f090370;

		public static final int order_detail_txt_finance = 0x7f090371;

		public static final int order_detail_txt_paystate = 0x7f090372;

		public static final int order_detail_txt_receiptstate = 0x7f090373;

		public static final int order_detail_watch_n = 0x7f090374;

		public static final int order_detail_watch_y = 0x7f090375;

		public static final int order_detail_y = 0x7f090376;

		public static final int order_dn_approved = 0x7f090377;

		public static final int order_dn_creation = 0x7f090378;

		public static final int order_dn_detail_logistics = 0x7f090379;

		public static final int order_dn_detail_status = 0x7f09037a;

		public static final int order_dusite_code = 0x7f09037b;

		public static final int order_exception = 0x7f09037c;

		public static final int order_finish_date = 0x7f09037d;

		public static final int order_finish_installation = 0x7f09037e;

		public static final int order_in_verified = 0x7f090667;

		public static final int order_item_status_name_en = 0x7f090668;

		public static final int order_mos_date_published = 0x7f09037f;

		public static final int order_mr_applied = 0x7f090380;

		public static final int order_mr_approved = 0x7f090381;

		public static final int order_my_concern = 0x7f090382;

		public static final int order_no_data = 0x7f090383;

		public static final int order_out_verified = 0x7f090669;

		public static final int order_pick_finish = 0x7f090384;

		public static final int order_pick_start = 0x7f090385;

		public static final int order_po_abnoraml_list = 0x7f090386;

		public static final int order_po_alert = 0x7f090387;

		public static final int order_po_attent_abnormal = 0x7f090388;

		public static final int order_po_attent_update = 0x7f090389;

		public static final int order_po_click = 0x7f09038a;

		public static final int order_po_info_acceptance = 0x7f09038b;

		public static final int order_po_info_arrival = 0x7f09038c;

		public static final int order_po_info_arrival2 = 0x7f09038d;

		public static final int order_po_info_closed = 0x7f09038e;

		public static final int order_po_info_contractno = 0x7f09038f;

		public static final int order_po_info_customer_group = 0x7f090390;

		public static final int order_po_info_manufacture = 0x7f090391;

		public static final int order_po_info_manufacture2 = 0x7f090392;

		public static final int order_po_info_processing = 0x7f090393;

		public static final int order_po_info_project = 0x7f090394;

		public static final int order_po_info_shipment = 0x7f090395;

		public static final int order_po_info_shipment2 = 0x7f090396;

		public static final int order_po_info_status = 0x7f090397;

		public static final int order_po_no = 0x7f090398;

		public static final int order_po_status_update = 0x7f090399;

		public static final int order_project_name = 0x7f09039a;

		public static final int order_projectname = 0x7f09066a;

		public static final int order_query_a = 0x7f09039b;

		public static final int order_query_b = 0x7f09039c;

		public static final int order_query_last_month = 0x7f09039d;

		public static final int order_query_list_item_batch_name = 0x7f09039e;

		public static final int order_query_list_item_exception_name = 0x7f09039f;

		public static final int order_query_list_item_out = 0x7f0903a0;

		public static final int order_query_list_item_status_name = 0x7f0903a1;

		public static final int order_query_list_item_time_name = 0x7f0903a2;

		public static final int order_query_list_item_time_name_mm = 0x7f0903a3;

		public static final int order_ruanjian = 0x7f0903a4;

		public static final int order_save_title_hint = 0x7f0903a5;

		public static final int order_search_txt = 0x7f0903a6;

		public static final int order_shortage = 0x7f0903a7;

		public static final int order_shortage_description_key = 0x7f0903a8;

		public static final int order_shortage_equipment_key = 0x7f0903a9;

		public static final int order_shortage_est_key = 0x7f0903aa;

		public static final int order_shortage_itemcode_key = 0x7f0903ab;

		public static final int order_shortage_qty_key = 0x7f0903ac;

		public static final int order_sign_date = 0x7f0903ad;

		public static final int order_site_arrival = 0x7f0903ae;

		public static final int order_site_signed = 0x7f0903af;

		public static final int order_site_status = 0x7f0903b0;

		public static final int order_state_10 = 0x7f0903b1;

		public static final int order_state_100 = 0x7f0903b2;

		public static final int order_state_110 = 0x7f0903b3;

		public static final int order_state_120 = 0x7f0903b4;

		public static final int order_state_130 = 0x7f0903b5;

		public static final int order_state_140 = 0x7f0903b6;

		public static final int order_state_150 = 0x7f0903b7;

		public static final int order_state_20 = 0x7f0903b8;

		public static final int order_state_30 = 0x7f0903b9;

		public static final int order_state_40 = 0x7f0903ba;

		public static final int order_state_50 = 0x7f0903bb;

		public static final int order_state_60 = 0x7f0903bc;

		public static final int order_state_70 = 0x7f0903bd;

		public static final int order_state_80 = 0x7f0903be;

		public static final int order_state_90 = 0x7f0903bf;

		public static final int order_state_charge_batch = 0x7f0903c0;

		public static final int order_state_check = 0x7f0903c1;

		public static final int order_state_notification = 0x7f0903c2;

		public static final int order_state_software_batch = 0x7f0903c3;

		public static final int order_state_visibility = 0x7f0903c4;

		public static final int order_status_1_hint = 0x7f0903c5;

		public static final int order_status_2_hint = 0x7f0903c6;

		public static final int order_status_3_hint = 0x7f0903c7;

		public static final int order_status_4_hint = 0x7f0903c8;

		public static final int order_status_5_hint = 0x7f0903c9;

		public static final int order_status_update_arrival_date = 0x7f0903ca;

		public static final int order_status_update_contract_no = 0x7f0903cb;

		public static final int order_status_update_manu_finish_date = 0x7f0903cc;

		public static final int order_status_update_po_no = 0x7f0903cd;

		public static final int order_status_update_project_code = 0x7f0903ce;

		public static final int order_status_update_project_name = 0x7f0903cf;

		public static final int order_status_update_ship_date = 0x7f0903d0;

		public static final int order_status_update_shipment = 0x7f0903d1;

		public static final int order_subcon_warehouse_inbound = 0x7f0903d2;

		public static final int order_submission_date_en = 0x7f09066b;

		public static final int order_to_x_docking = 0x7f0903d3;

		public static final int order_transit = 0x7f0903d4;

		public static final int order_transit_delivery_address = 0x7f0903d5;

		public static final int order_transit_waybill = 0x7f0903d6;

		public static final int order_verified = 0x7f09066c;

		public static final int order_waybill_consignee = 0x7f0903d7;

		public static final int order_waybill_customs_entity = 0x7f0903d8;

		public static final int order_waybill_hawb = 0x7f0903d9;

		public static final int order_waybill_lsp = 0x7f0903da;

		public static final int order_waybill_mawb = 0x7f0903db;

		public static final int order_waybill_ordersource = 0x7f0903dc;

		public static final int order_waybill_packinglist = 0x7f0903dd;

		public static final int order_waybill_transport_owner = 0x7f0903de;

		public static final int order_waybill_transportmode = 0x7f0903df;

		public static final int order_work_places_no = 0x7f0903e0;

		public static final int order_x_docking_inbound = 0x7f0903e1;

		public static final int order_x_docking_outbound = 0x7f0903e2;

		public static final int other_address_hint = 0x7f0903e3;

		public static final int other_city = 0x7f09066d;

		public static final int outline_missed = 0x7f09066e;

		public static final int outline_title = 0x7f09066f;

		public static final int owe_detail_a = 0x7f0903e4;

		public static final int owe_detail_b = 0x7f0903e5;

		public static final int owe_detail_c = 0x7f0903e6;

		public static final int owe_detail_d = 0x7f0903e7;

		public static final int owe_detail_e = 0x7f0903e8;

		public static final int owe_detail_f = 0x7f0903e9;

		public static final int owe_detail_g = 0x7f0903ea;

		public static final int owe_detail_h = 0x7f0903eb;

		public static final int owe_detail_item_a = 0x7f0903ec;

		public static final int owe_detail_item_b = 0x7f0903ed;

		public static final int partial_arrival = 0x7f0903ee;

		public static final int partial_delivery = 0x7f0903ef;

		public static final int password_cancel = 0x7f090670;

		public static final int password_lenth_no_can_max_sexty = 0x7f0903f0;

		public static final int password_lenth_no_can_small_eight = 0x7f0903f1;

		public static final int password_no_has_chain_char = 0x7f0903f2;

		public static final int password_no_has_empty_char = 0x7f0903f3;

		public static final int password_ok = 0x7f090671;

		public static final int password_one_number_and_one_char = 0x7f0903f4;

		public static final int password_one_special_char = 0x7f0903f5;

		public static final int password_text = 0x7f090672;

		public static final int perimeter_search = 0x7f0903f6;

		public static final int persion_email = 0x7f0903f7;

		public static final int persion_femal = 0x7f0903f8;

		public static final int persion_info = 0x7f0903f9;

		public static final int persion_male = 0x7f0903fa;

		public static final int persion_name = 0x7f0903fb;

		public static final int persion_sex = 0x7f0903fc;

		public static final int persion_surname = 0x7f0903fd;

		public static final int phone_is_empty = 0x7f0903fe;

		public static final int place_chance_date = 0x7f0903ff;

		public static final int plan_more = 0x7f090673;

		public static final int please_checked_hint = 0x7f090400;

		public static final int please_input_id_card_hint = 0x7f090401;

		public static final int please_input_id_name_hint = 0x7f090402;

		public static final int please_search_company_again = 0x7f090403;

		public static final int please_set_product_hint = 0x7f090404;

		public static final int please_write_compulsory = 0x7f090405;

		public static final int please_write_link_man = 0x7f090406;

		public static final int po_basic_info = 0x7f090407;

		public static final int po_my_favorites_main = 0x7f090562;

		public static final int po_my_message_main = 0x7f090408;

		public static final int po_processing = 0x7f090409;

		public static final int po_product_info = 0x7f09040a;

		public static final int po_project_main = 0x7f09040b;

		public static final int po_search_note = 0x7f09040c;

		public static final int po_search_null = 0x7f09040d;

		public static final int po_ship_batch = 0x7f09040e;

		public static final int po_visiable = 0x7f09040f;

		public static final int po_visibility_main = 0x7f090410;

		public static final int polygon_search = 0x7f090411;

		public static final int portrait_format_error = 0x7f090412;

		public static final int portrait_postfix_error = 0x7f090413;

		public static final int postal_code_hint = 0x7f090414;

		public static final int postal_remark_hint = 0x7f090415;

		public static final int pref_align_summary = 0x7f090674;

		public static final int pref_align_title = 0x7f090675;

		public static final int pref_animationtype_summary = 0x7f090676;

		public static final int pref_animationtype_title = 0x7f090677;

		public static final int pref_book_category = 0x7f090678;

		public static final int pref_book_category_summary = 0x7f090679;

		public static final int pref_brautoscandir_summary = 0x7f09067a;

		public static final int pref_brautoscandir_title = 0x7f09067b;

		public static final int pref_brbrfiletypesscreen_summary = 0x7f09067c;

		public static final int pref_brbrfiletypesscreen_title = 0x7f09067d;

		public static final int pref_brfiletypecbr_summary = 0x7f09067e;

		public static final int pref_brfiletypecbr_title = 0x7f09067f;

		public static final int pref_brfiletypecbz_summary = 0x7f090680;

		public static final int pref_brfiletypecbz_title = 0x7f090681;

		public static final int pref_brfiletypedjv_summary = 0x7f090682;

		public static final int pref_brfiletypedjv_title = 0x7f090683;

		public static final int pref_brfiletypedjvu_summary = 0x7f090684;

		public static final int pref_brfiletypedjvu_title = 0x7f090685;

		public static final int pref_brfiletypefb2_summary = 0x7f090688;

		public static final int pref_brfiletypefb2_title = 0x7f090689;

		public static final int pref_brfiletypefb2_zip_summary = 0x7f090686;

		public static final int pref_brfiletypefb2_zip_title = 0x7f090687;

		public static final int pref_brfiletypeoxps_summary = 0x7f09068a;

		public static final int pref_brfiletypeoxps_title = 0x7f09068b;

		public static final int pref_brfiletypepdf_summary = 0x7f09068c;

		public static final int pref_brfiletypepdf_title = 0x7f09068d;

		public static final int pref_brfiletypespecific_summary = 0x7f09068e;

		public static final int pref_brfiletypespecific_title = 0x7f09068f;

		public static final int pref_brfiletypespecificdjvu_summary = 0x7f090690;

		public static final int pref_brfiletypespecificdjvu_title = 0x7f090691;

		public static final int pref_brfiletypexps_summary = 0x7f090692;

		public static final int pref_brfiletypexps_title = 0x7f090693;

		public static final int pref_brightness_summary = 0x7f090694;

		public static final int pref_brightness_title = 0x7f090695;

		public static final int pref_brightnessnightmodeonly_summary = 0x7f090696;

		public static final int pref_brightnessnightmodeonly_title = 0x7f090697;

		public static final int pref_browser_category = 0x7f090698;

		public static final int pref_browser_category_summary = 0x7f090699;

		public static final int pref_croppages_summary = 0x7f09069a;

		public static final int pref_croppages_title = 0x7f09069b;

		public static final int pref_decodemode_summary = 0x7f09069c;

		public static final int pref_decodemode_title = 0x7f09069d;

		public static final int pref_djvu_rendering_mode_summary = 0x7f09069e;

		public static final int pref_djvu_rendering_mode_title = 0x7f09069f;

		public static final int pref_fullscreen_summary = 0x7f0906a0;

		public static final int pref_fullscreen_title = 0x7f0906a1;

		public static final int pref_keepscreenon_summary = 0x7f0906a2;

		public static final int pref_keepscreenon_title = 0x7f0906a3;

		public static final int pref_loadrecent_summary = 0x7f0906a4;

		public static final int pref_loadrecent_title = 0x7f0906a5;

		public static final int pref_maximagesize_summary = 0x7f0906a6;

		public static final int pref_maximagesize_title = 0x7f0906a7;

		public static final int pref_memory_category = 0x7f0906a8;

		public static final int pref_memory_category_summary = 0x7f0906a9;

		public static final int pref_nightmode_summary = 0x7f0906aa;

		public static final int pref_nightmode_title = 0x7f0906ab;

		public static final int pref_pageintitle_summary = 0x7f0906ac;

		public static final int pref_pageintitle_title = 0x7f0906ad;

		public static final int pref_pagesinmemory_summary = 0x7f0906ae;

		public static final int pref_pagesinmemory_title = 0x7f0906af;

		public static final int pref_render_category = 0x7f0906b0;

		public static final int pref_render_category_summary = 0x7f0906b1;

		public static final int pref_rotation_summary = 0x7f0906b2;

		public static final int pref_rotation_title = 0x7f0906b3;

		public static final int pref_scroll_category = 0x7f0906b4;

		public static final int pref_scroll_category_summary = 0x7f0906b5;

		public static final int pref_scroll_summary = 0x7f0906b6;

		public static final int pref_scroll_title = 0x7f0906b7;

		public static final int pref_showanimicon_summary = 0x7f0906b8;

		public static final int pref_showanimicon_title = 0x7f0906b9;

		public static final int pref_singlepage_category = 0x7f0906ba;

		public static final int pref_singlepage_category_summary = 0x7f0906bb;

		public static final int pref_splitpages_summary = 0x7f0906bc;

		public static final int pref_splitpages_title = 0x7f0906bd;

		public static final int pref_tap_summary = 0x7f0906be;

		public static final int pref_tap_title = 0x7f0906bf;

		public static final int pref_tapsize_summary = 0x7f0906c0;

		public static final int pref_tapsize_title = 0x7f0906c1;

		public static final int pref_title_summary = 0x7f0906c2;

		public static final int pref_title_title = 0x7f0906c3;

		public static final int pref_ui_category = 0x7f0906c4;

		public static final int pref_ui_category_summary = 0x7f0906c5;

		public static final int pref_useanimation_summary = 0x7f0906c6;

		public static final int pref_useanimation_title = 0x7f0906c7;

		public static final int pref_usebookcase_summary = 0x7f0906c8;

		public static final int pref_usebookcase_title = 0x7f0906c9;

		public static final int pref_viewmode_summary = 0x7f0906ca;

		public static final int pref_viewmode_title = 0x7f0906cb;

		public static final int pref_zoomdoubletap_summary = 0x7f0906cc;

		public static final int pref_zoomdoubletap_title = 0x7f0906cd;

		public static final int product_fulfillment = 0x7f090416;

		public static final int project_name = 0x7f090417;

		public static final int project_name_no_empty = 0x7f090418;

		public static final int project_search_hint = 0x7f090419;

		public static final int project_search_note = 0x7f09041a;

		public static final int project_visi = 0x7f09041b;

		public static final int pull_to_refresh_load_faild = 0x7f09041c;

		public static final int pull_to_refresh_load_ing = 0x7f09041d;

		public static final int pull_to_refresh_load_nomore = 0x7f09041e;

		public static final int pull_to_refresh_load_success = 0x7f09041f;

		public static final int pull_to_refresh_pull_faild = 0x7f090420;

		public static final int pull_to_refresh_pull_label = 0x7f090421;

		public static final int pull_to_refresh_refresh_updated_label = 0x7f090422;

		public static final int pull_to_refresh_refreshing_label = 0x7f090423;

		public static final int pull_to_refresh_release_label = 0x7f090424;

		public static final int pull_to_refresh_tap_label = 0x7f090425;

		public static final int qr_buttom_item1 = 0x7f0906ce;

		public static final int qr_buttom_item2 = 0x7f0906cf;

		public static final int qr_buttom_item3 = 0x7f0906d0;

		public static final int qr_center_tips_01 = 0x7f0906d1;

		public static final int qr_center_tips_02 = 0x7f0906d2;

		public static final int qr_center_tips_03 = 0x7f0906d3;

		public static final int qr_center_tips_04 = 0x7f0906d4;

		public static final int qr_center_tips_05 = 0x7f0906d5;

		public static final int qr_center_tips_06 = 0x7f0906d6;

		public static final int qr_center_tips_07 = 0x7f0906d7;

		public static final int qr_center_tips_08 = 0x7f0906d8;

		public static final int qr_center_top_tips = 0x7f0906d9;

		public static final int qr_certifcate_tips = 0x7f0906da;

		public static final int qr_empower_tips = 0x7f0906db;

		public static final int qr_empower_title = 0x7f0906dc;

		public static final int qr_material_title = 0x7f0906dd;

		public static final int qr_qualified_certificate_verify = 0x7f0906de;

		public static final int qr_qualified_certificate_verify_tip = 0x7f0906df;

		public static final int qr_qualified_result_0 = 0x7f0906e0;

		public static final int qr_qualified_result_1 = 0x7f0906e1;

		public static final int qr_qualified_result_tips_01 = 0x7f0906e2;

		public static final int qr_qualified_result_tips_02 = 0x7f0906e3;

		public static final int qr_qualified_scan = 0x7f0906e4;

		public static final int qr_return_certifcate = 0x7f0906e5;

		public static final int qrcode_return = 0x7f090426;

		public static final int qrcode_title = 0x7f090427;

		public static final int qrcode_title_1 = 0x7f090428;

		public static final int qrcode_title_2 = 0x7f090429;

		public static final int qudao_tips = 0x7f09042a;

		public static final int qudao_tips_type1 = 0x7f09042b;

		public static final int qudao_tips_type2 = 0x7f09042c;

		public static final int qudao_tips_type3 = 0x7f09042d;

		public static final int que_tip = 0x7f0906e6;

		public static final int query_envalate_fail = 0x7f09042e;

		public static final int query_net_error = 0x7f09042f;

		public static final int query_request_error = 0x7f090430;

		public static final int query_request_json_error = 0x7f090431;

		public static final int query_request_modification_error = 0x7f090432;

		public static final int query_request_service_error = 0x7f090433;

		public static final int quiz_test = 0x7f0906e7;

		public static final int ready_for_delivery = 0x7f090434;

		public static final int real_archive_time = 0x7f090435;

		public static final int real_arrvive_time = 0x7f090436;

		public static final int real_arrvive_time1 = 0x7f090437;

		public static final int real_manu_time = 0x7f090438;

		public static final int real_manu_time1 = 0x7f090439;

		public static final int real_ship_time = 0x7f09043a;

		public static final int real_ship_time1 = 0x7f09043b;

		public static final int recent_title = 0x7f0906e8;

		public static final int record_of_rule_hint = 0x7f09043c;

		public static final int regist_success = 0x7f09043d;

		public static final int register_fail = 0x7f0906e9;

		public static final int register_help = 0x7f0906ea;

		public static final int register_instruction = 0x7f0906eb;

		public static final int register_que_tip = 0x7f0906ec;

		public static final int register_retry = 0x7f0906ed;

		public static final int register_suss = 0x7f0906ee;

		public static final int register_test_tip = 0x7f0906ef;

		public static final int register_tip = 0x7f0906f0;

		public static final int reject_01 = 0x7f09043e;

		public static final int reject_02 = 0x7f09043f;

		public static final int reject_03 = 0x7f090440;

		public static final int reject_04 = 0x7f090441;

		public static final int reject_05 = 0x7f090442;

		public static final int reject_06 = 0x7f090443;

		public static final int reject_hint = 0x7f090444;

		public static final int reject_title_hint = 0x7f090445;

		public static final int relate_to_me = 0x7f090446;

		public static final int reload_again = 0x7f090447;

		public static final int reload_error = 0x7f090448;

		public static final int request_error = 0x7f090449;

		public static final int request_failed = 0x7f09044a;

		public static final int request_nodata = 0x7f09044b;

		public static final int request_service_is_fail_please_commit_again = 0x7f09044c;

		public static final int request_sorry_content = 0x7f09044d;

		public static final int request_sorry_title = 0x7f09044e;

		public static final int research_ques = 0x7f0906f1;

		public static final int restapi_network_error = 0x7f09044f;

		public static final int restapi_server_error = 0x7f090450;

		public static final int returned_reason_title_hint = 0x7f090451;

		public static final int rg_ag = 0x7f0906f2;

		public static final int rg_ag_2 = 0x7f0906f3;

		public static final int rg_tip2 = 0x7f0906f4;

		public static final int rg_tip3 = 0x7f0906f5;

		public static final int right_clean = 0x7f090452;

		public static final int right_clean_en = 0x7f0906f6;

		public static final int right_comment_en = 0x7f0906f7;

		public static final int right_cy_00 = 0x7f090453;

		public static final int right_cy_00_en = 0x7f0906f8;

		public static final int right_cy_01 = 0x7f090454;

		public static final int right_cy_02 = 0x7f090455;

		public static final int right_cy_03 = 0x7f090456;

		public static final int right_cy_03_en = 0x7f0906f9;

		public static final int right_send01 = 0x7f090457;

		public static final int right_send02 = 0x7f090458;

		public static final int right_send02_en = 0x7f0906fa;

		public static final int right_send03 = 0x7f090459;

		public static final int right_send03_en = 0x7f0906fb;

		public static final int right_send04 = 0x7f09045a;

		public static final int right_sure = 0x7f09045b;

		public static final int right_sure_en = 0x7f0906fc;

		public static final int right_title = 0x7f09045c;

		public static final int right_title1 = 0x7f09045d;

		public static final int right_title2 = 0x7f09045e;

		public static final int right_title2_en = 0x7f0906fd;

		public static final int right_title3 = 0x7f09045f;

		public static final int right_title3_en = 0x7f0906fe;

		public static final int right_title_en = 0x7f0906ff;

		public static final int rubbish_01 = 0x7f090460;

		public static final int rubbish_02 = 0x7f090461;

		public static final int rubbish_03 = 0x7f090462;

		public static final int rubbish_04 = 0x7f090463;

		public static final int rubbish_05 = 0x7f090464;

		public static final int rubbish_hint = 0x7f090465;

		public static final int rubbish_title_hint = 0x7f090466;

		public static final int s_00010001 = 0x7f090467;

		public static final int s_00010002 = 0x7f090468;

		public static final int s_00010003 = 0x7f090469;

		public static final int s_00010004 = 0x7f09046a;

		public static final int s_00010005 = 0x7f09046b;

		public static final int s_00010006 = 0x7f09046c;

		public static final int s_00010007 = 0x7f09046d;

		public static final int s_00010008 = 0x7f09046e;

		public static final int s_00010009 = 0x7f09046f;

		public static final int s_00010021 = 0x7f090470;

		public static final int s_00010022 = 0x7f090471;

		public static final int s_00010023 = 0x7f090472;

		public static final int s_00010024 = 0x7f090473;

		public static final int s_00010025 = 0x7f090474;

		public static final int s_00010026 = 0x7f090475;

		public static final int s_00010027 = 0x7f090476;

		public static final int s_00010028 = 0x7f090477;

		public static final int s_00012346 = 0x7f090478;

		public static final int s_00020001 = 0x7f090479;

		public static final int s_00020002 = 0x7f09047a;

		public static final int s_00020003 = 0x7f09047b;

		public static final int s_99999999 = 0x7f090700;
	}
}
