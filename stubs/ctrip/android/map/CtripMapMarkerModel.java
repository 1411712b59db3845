package ctrip.android.map;

/** Stand-in for the map SDK's marker description: where it stands and how it looks. */
public class CtripMapMarkerModel {
    public enum MarkerType { ICON, CARD }
    public enum MarkerIconType { CURRENT_POS, CUSTOMNUMBER }
    public enum MarkerIconStyle { DEFAULT, NUMBER }
    public enum MarkerCardType { DEFAULT, WORDS, TRAVEL_SPOT_DETAIL, TRAVEL_HOT_SPOT, COMPOUND }
    public enum MarkerColorType { NORMAL, HIGHLIGHT, WHITE, GREYTEXT, GREY }
    public enum DotDirection { RIGHT }
    public enum TitleAlignDirection { LEFT }
    public enum CompoundType { CUSTOM_ICON, ICON }
    public enum CustomNumberColor { SMALL_GREEN, INSPIRE, BIGGER_GREEN, BIG_GREEN, MIDDLE_GREEN }

    public CtripMapLatLng mCoordinate;
    public MarkerType mType;
    public MarkerIconType mIconType;
    public MarkerIconStyle mIconStyle;
    public MarkerCardType mCardType;
    public MarkerColorType mMakerColorType;
    public String mTitle, mSubTitle, mSubTitle2, mPrice, mActionBtnTitle, tag1, tag2, comments, imageTag,
            mCustomIconTitle, mIconName, mIconSelectedName, mGatherStyleColor, mIconTitleOfCompound;
    public DotDirection dotDirection;
    public int titleFontSize, maxStringCountInLine, customIconTitleFontSize, customIconTitleFontSizeSelected,
            customIconSpacingOfIconAndWords, customIconSpacingOfIconAndWordsSelected;
    public boolean wordsMultiline, isActionButtonClickable, isSelected, disableStroke;
    public TitleAlignDirection titleAlign;
    public CompoundType compoundType;
    public CustomNumberColor customNumberColor;
}
