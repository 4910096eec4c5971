/*
 * Static drawing helpers for the client UI: per-channel colour blending, gradient rounded
 * rectangles built from horizontal rows, bordered panels, item rendering at any pixel size, and an
 * item icon chosen per aura id. panel stacks two round calls, and round gets every row colour from
 * blendArgb by the row's fraction of the height.
 */
package com.prirenex.animeplus.client.ui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT) final class AuraUi {
  static final int TEXT = 0xFFE7F6F8, MUTED = 0xFF8BAEB8, CYAN = 0xFF48D8F5, GOLD = 0xFFFFC86A;
  /**
   * Linear RGB interpolation with t clamped to 0..1; the result is always opaque, e.g.
   * mix(0xFF000000, 0xFFFFFFFF, .5) gives 127 per channel, 0xFF7F7F7F.
   */
  static int mix(int a, int b, double t) {
    t = Math.clamp(t, 0, 1);
    int r=(int)(((a>>16)&255)*(1-t)+((b>>16)&255)*t), g=(int)(((a>>8)&255)*(1-t)+((b>>8)&255)*t), bl=(int)((a&255)*(1-t)+(b&255)*t);
    return 0xff000000|r<<16|g<<8|bl;
  }
  static void round(class_332 g,int x,int y,int w,int h,int radius,int top,int bottom){
    // The radius is capped at half the shorter side; the straight middle band exists only when the
    // height exceeds two radii, its two colours sampled at the band's first and last row.
    radius=Math.min(radius,Math.min(w,h)/2); if(h>radius*2) g.method_25296(x,y+radius,x+w,y+h-radius,blendArgb(top,bottom,(double)radius/Math.max(1,h-1)),blendArgb(top,bottom,(double)(h-radius-1)/Math.max(1,h-1)));
    // Each corner row sits dy from the circle centre and is inset radius - sqrt(r²-dy²), rounded
    // up; radius 8, row 0: dy 7.5, sqrt(7.75)≈2.78, inset 6; bottom row bi mirrors top row i.
    for(int i=0;i<radius;i++){double dy=radius-i-.5;int inset=(int)Math.ceil(radius-Math.sqrt(Math.max(0,radius*radius-dy*dy)));g.method_25294(x+inset,y+i,x+w-inset,y+i+1,blendArgb(top,bottom,(double)i/Math.max(1,h-1)));int bi=h-i-1;g.method_25294(x+inset,y+bi,x+w-inset,y+bi+1,blendArgb(top,bottom,(double)bi/Math.max(1,h-1)));}
  }
  /**
   * RGB comes from mix, while alpha is interpolated separately from the unsigned top bytes, so
   * translucent gradients keep their alpha.
   */
  static int blendArgb(int a,int b,double t){return mix(a,b,t)&0xffffff|((int)((a>>>24)*(1-t)+(b>>>24)*t)<<24);}
  /**
   * The inner shape is inset 1 pixel with radius 7, leaving a one-pixel border ring.
   */
  static void panel(class_332 g,int x,int y,int w,int h,int top,int bottom,int border){round(g,x,y,w,h,8,border,border);round(g,x+1,y+1,w-2,h-2,7,top,bottom);}
  /**
   * Items are drawn at the 16-pixel base and scaled by size/16; the push/pop keeps the translate
   * and scale from leaking to later draws.
   */
  static void item(class_332 g, class_1799 item, int x, int y, int size) { g.method_51448().pushMatrix(); g.method_51448().translate(x, y); g.method_51448().scale(size / 16F); g.method_51427(item, 0, 0); g.method_51448().popMatrix(); }
  /**
   * Unlisted ids, including custom auras, fall to the default item.
   */
  static class_1799 icon(String id) { return new class_1799(switch (id) { case "menacing", "star_platinum", "shadow_monarch" -> class_1802.field_27063; case "king_crimson", "kaioken", "conquerors_haki" -> class_1802.field_8725; case "golden_wind", "celestial_sovereign" -> class_1802.field_8288; case "super_saiyan", "sun_breathing" -> class_1802.field_8183; case "saiyan_blue", "infinity" -> class_1802.field_8207; case "ultra_instinct", "nen" -> class_1802.field_8070; case "nine_tails" -> class_1802.field_8814; case "susanoo" -> class_1802.field_8791; case "gear_fifth" -> class_1802.field_8446; case "malevolent_shrine", "crimson_eclipse" -> class_1802.field_8790; case "spiritual_pressure", "godspeed" -> class_1802.field_8477; case "bankai", "anti_magic" -> class_1802.field_17515; case "psychic_100", "cosmic_emperor" -> class_1802.field_8449; case "abyssal_king", "eternal_void" -> class_1802.field_22421; case "divine_judgment", "absolute_zenith" -> class_1802.field_8137; case "glitch_monarch" -> class_1802.field_8301; default -> class_1802.field_8598; }); }
}
