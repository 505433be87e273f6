/*
 * Holds only static final int constants, sorted under short heading comments rather than by value,
 * with no methods or state. Every value has the high half 0x7f07. The low half runs from 0x0000
 * (NPWidget) up to 0x004a (UmengFBSpeechStyle). The values are compile-time constants, so callers
 * get copies at their own compile time and must be rebuilt to see a change.
 */
package com.belvovia.bbting;

/**
 * Final with only static members, so it cannot be subclassed, and an instance made through the
 * implicit constructor holds nothing.
 */
public final class R$style {
	// NumberPicker
	public static final int NPWidget = 0x7f070000;
	/**
	 * The three NPWidget variants follow NPWidget at 0x01 to 0x03, one apart in declaration order.
	 */
	public static final int NPWidget_NumberPicker = 0x7f070001;
	public static final int NPWidget_Holo_NumberPicker = 0x7f070002;
	public static final int NPWidget_Holo_Light_NumberPicker = 0x7f070003;
	
	// App theme
	public static final int AppBaseTheme = 0x7f070007;
	public static final int AppTheme = 0x7f070008;
	
	// Dialog
	public static final int DialogWithOutAnimation = 0x7f07000a;
	public static final int Dialog = 0x7f07000b;
	public static final int AnimationDialog = 0x7f07000c;
	public static final int CommonDialog = 0x7f07000d;
	public static final int IphoneDialog = 0x7f07000e;
	
	/**
	 * 0x0f extends the dialog run 0x0a to 0x0e, and SwipeBackLayout follows at 0x10.
	 */
	public static final int AnimationDialogIphone = 0x7f07000f;
	
	public static final int SwipeBackLayout = 0x7f070010;
	
    /**
     * 0x09 fills the slot between AppTheme (0x08) and DialogWithOutAnimation (0x0a). AppText's
     * 0x19 likewise sits between SearchEdit (0x18) and Cell_SingleLine (0x1a).
     */
    public static final int WindowAnimation = 0x7f070009;
    public static final int AppText = 0x7f070019;
    public static final int chat_text_date_style = 0x7f070004;
    public static final int chat_content_date_style = 0x7f070005;
    public static final int chat_text_name_style = 0x7f070006;
	// 列表
	public static final int List = 0x7f070011;
	public static final int SdjList = 0x7f070012;
	public static final int CellTitle = 0x7f070013;
	public static final int ShelfCellTitle = 0x7f070014;
	public static final int CellSubTitle = 0x7f070015;
	public static final int Cell = 0x7f070016;
	public static final int SearchText = 0x7f070017;
	public static final int SearchEdit = 0x7f070018;
	public static final int Cell_SingleLine = 0x7f07001a;
	public static final int CellSubTitle_Right = 0x7f07001b;
	
	public static final int ToggleButton = 0x7f07001c;
	public static final int List_chat = 0x7f07001d;
	public static final int Cell_chat = 0x7f07001e;
	public static final int Cell_chatlarge = 0x7f07001f;
	
	public static final int LoginEditText = 0x7f070020;
	
	public static final int DialogBtnText = 0x7f070021;
	public static final int DialogTitleText = 0x7f070022;
	public static final int DialogContentText = 0x7f070023;
	public static final int DialogLayout = 0x7f070024;
	
	/* 带阴影的标题 */
	public static final int HeadTxtWithShadow = 0x7f070025;
	public static final int UserInformationCellGenre = 0x7f070026;
	
	public static final int PlayerTitle = 0x7f070027;
	public static final int PlayerSubTitle = 0x7f070028;
	public static final int PlayerSubTitleMultiLine = 0x7f070029;
	
	public static final int PlayerActionBar = 0x7f07002b;
	public static final int PlayerPlayBar = 0x7f07002c;
	public static final int PlayerBarCompatItem = 0x7f07002d;
	public static final int PlayerBarCompatItem_Player = 0x7f07002e;
	public static final int PlayerOperationBarItem = 0x7f07002f;
	/**
	 * Declared after PlayerOperationBarItem (0x2f), but its 0x2a lies between
	 * PlayerSubTitleMultiLine (0x29) and PlayerActionBar (0x2b).
	 */
	public static final int VolumeSeekbar = 0x7f07002a;
	
	public static final int SetBgStyle = 0x7f070030;
	public static final int SetTvStyle = 0x7f070031;
	public static final int SetImgStyle = 0x7f070032;
	public static final int SetCutLineStyle = 0x7f070033;
	public static final int ManageBgStyle = 0x7f070034;
	public static final int ManageImgStyle = 0x7f070035;
	public static final int ManageTvStyle = 0x7f070036;
	public static final int AboutUsTvStyle = 0x7f070037;
	public static final int MainDMTabButtonStyle = 0x7f070038;
	/**
	 * 0x3b is declared before SearchBtnStyle (0x39) and SearchEdtStyle (0x3a).
	 */
	public static final int FindCutLineStyle = 0x7f07003b;
	public static final int SearchBtnStyle = 0x7f070039;
	public static final int SearchEdtStyle = 0x7f07003a;
	public static final int PopwindowBtnStyle = 0x7f07003c;
	public static final int PopwindowListViewStyle = 0x7f07003d;
	public static final int NumberPickerTvStyle = 0x7f07003e;
	public static final int NumberPickerStyle =0x7f07003f;
	public static final int BulkDownloadBtnStyle= 0x7f070040;
	public static final int PlayerSeekbar = 0x7f070041;
	/**
	 * CollectAnim (0x43) is declared before AnimBottom (0x42).
	 */
	public static final int CollectAnim = 0x7f070043;
	public static final int AnimBottom = 0x7f070042;
	public static final int PWAlphaAnim = 0x7f070044;
	public static final int VolumePWAlphaAnim = 0x7f070045;
	public static final int radiobutton_style =0x7f070046;
	public static final int SampleTheme = 0x7f070047;
	public static final int SampleTheme_Light = 0x7f070048;

	public static final int UmengSpinnerStyle = 0x7f070049;
	/**
	 * 0x4a, the highest value here, equal to 2131165184 + 74 = 2131165258.
	 */
	public static final int UmengFBSpeechStyle = 0x7f07004a;
}
