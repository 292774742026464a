package com.ixnoza.loadingbutton;

public final class R {
    private R() {
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] DrawableTextView = {R.attr.drawableBottomHeight, R.attr.drawableBottomWidth, R.attr.drawableEndHeight, R.attr.drawableEndWidth, R.attr.drawableStartHeight, R.attr.drawableStartWidth, R.attr.drawableTopHeight, R.attr.drawableTopWidth, R.attr.enableCenterDrawables, R.attr.enableTextInCenter, R.attr.radius};
        public static final int DrawableTextView_drawableBottomHeight = 0;
        public static final int DrawableTextView_drawableBottomWidth = 1;
        public static final int DrawableTextView_drawableEndHeight = 2;
        public static final int DrawableTextView_drawableEndWidth = 3;
        public static final int DrawableTextView_drawableStartHeight = 4;
        public static final int DrawableTextView_drawableStartWidth = 5;
        public static final int DrawableTextView_drawableTopHeight = 6;
        public static final int DrawableTextView_drawableTopWidth = 7;
        public static final int DrawableTextView_enableCenterDrawables = 8;
        public static final int DrawableTextView_enableTextInCenter = 9;
        public static final int DrawableTextView_radius = 10;

        public static final int[] LoadingButton = {R.attr.disableClickOnLoading, R.attr.enableRestore, R.attr.enableShrink, R.attr.endDrawableAppearTime, R.attr.endDrawableDuration, R.attr.endFailDrawable, R.attr.endSuccessDrawable, R.attr.loadingDrawableColor, R.attr.loadingDrawablePosition, R.attr.loadingEndDrawableSize, R.attr.shrinkDuration, R.attr.shrinkShape};
        public static final int LoadingButton_disableClickOnLoading = 0;
        public static final int LoadingButton_enableRestore = 1;
        public static final int LoadingButton_enableShrink = 2;
        public static final int LoadingButton_endDrawableAppearTime = 3;
        public static final int LoadingButton_endDrawableDuration = 4;
        public static final int LoadingButton_endFailDrawable = 5;
        public static final int LoadingButton_endSuccessDrawable = 6;
        public static final int LoadingButton_loadingDrawableColor = 7;
        public static final int LoadingButton_loadingDrawablePosition = 8;
        public static final int LoadingButton_loadingEndDrawableSize = 9;
        public static final int LoadingButton_shrinkDuration = 10;
        public static final int LoadingButton_shrinkShape = 11;
    }

    public static final class attr {
        private attr() {
        }

        public static final int disableClickOnLoading = 2130968875;

        public static final int enableRestore = 2130968917;

        public static final int enableShrink = 2130968918;

        public static final int endDrawableAppearTime = 2130968921;

        public static final int endDrawableDuration = 2130968922;

        public static final int endFailDrawable = 2130968923;

        public static final int endSuccessDrawable = 2130968930;

        public static final int loadingDrawableColor = 2130969172;

        public static final int loadingDrawablePosition = 2130969173;

        public static final int loadingEndDrawableSize = 2130969174;

        public static final int shrinkDuration = 2130969376;

        public static final int shrinkShape = 2130969378;

        public static final int drawableBottomHeight = 2130968887;

        public static final int drawableBottomWidth = 2130968888;

        public static final int drawableEndHeight = 2130968890;

        public static final int drawableEndWidth = 2130968891;

        public static final int drawableStartHeight = 2130968896;

        public static final int drawableStartWidth = 2130968897;

        public static final int drawableTopHeight = 2130968901;

        public static final int drawableTopWidth = 2130968902;

        public static final int enableCenterDrawables = 2130968915;

        public static final int enableTextInCenter = 2130968919;

        public static final int radius = 2130969330;

    }

    public static final class id {
        private id() {
        }

        public static final int Start = 2131296272;

        public static final int Bottom = 2131296259;

        public static final int End = 2131296262;

        public static final int Top = 2131296275;

        public static final int Oval = 2131296266;

        public static final int Default = 2131296261;
    }
}
