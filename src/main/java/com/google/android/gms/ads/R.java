package com.google.android.gms.ads;

public final class R
{
  public R() {}
  
  public static final class attr
  {
    public static final int adSize = 2130903074;
    public static final int adSizes = 2130903075;
    public static final int adUnitId = 2130903076;
    
    private attr() {}
  }
  
  public static final class style
  {
    public static final int Theme_IAPTheme = 2131624206;
    
    private style() {}
  }
  
  public static final class styleable
  {
    public static final int[] AdsAttrs = { 2130903074, 2130903075, 2130903076 };
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    
    private styleable() {}
  }
}
