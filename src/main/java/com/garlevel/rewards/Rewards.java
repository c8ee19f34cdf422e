/*
 * Draws one daily-reward card. It paints the card bitmap, then an optional spinning burst of
 * translucent triangles behind its center, then two text lines chosen by the control's id. The XP
 * amount goes near the top and a localized label with the day number near the bottom. Ids 501 to
 * 505 show the day-1 to day-5 amounts and 31 shows the 5-plus amount; any other id draws only the
 * card. The preferred size is always the card bitmap's size.
 */
package com.garlevel.rewards;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.ProjectileMotion;
import com.garlevel.defendthebunker2.Utility.Resources;
import com.garlevel.defendthebunker2.Utility.Util;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.localization.LocalizationManager;
import com.garlevel.miniframework.controls.CustomControl;

public class Rewards extends CustomControl {
	public static int PADDING = Util.getScaleValue(20, Constants.X_SCALE);
	public static int DISTANCE = Util.getScaleValue(10, Constants.X_SCALE);

	boolean showEffect = false;
	int rotatingAngle = 10;
	int tringlesCount = 6;
	/**
	 * Equal x and y radii of half the card width make the burst circular. tringleWidth is the
	 * angular span of each triangle, in degrees.
	 */
	int RADIUS1 = Constants.DAILY_CARD.getWidth()>>1, RADIUS2 = Constants.DAILY_CARD.getWidth()>>1 , tringleWidth = Util.getScaleValue(10, Constants.X_SCALE);


	public boolean isShowEffect() {
		return showEffect;
	}

	public void setShowEffect(boolean showEffect) {
		this.showEffect = showEffect;
	}

	public Rewards() {
		super();

	}

	@Override
	public int getClassCode() {

		return -1;
	}

	@Override
	public void paint(Canvas canvas, Paint paint) {

		GraphicsUtil.drawBitmap(canvas, Constants.DAILY_CARD.getImage(), 0, 0, 0);
		if(showEffect){
			// The burst center sits at mid card, moved down by one money-font height less half the
			// padding.
			paintTringLeEffect(canvas, paint, Constants.DAILY_CARD.getWidth()>>1, (Constants.DAILY_CARD.getHeight()>>1) - (PADDING>>1) + Constants.FONT_SELL_POPUP_MONEY.getFontHeight());
		}

		int x = getWidth()  >> 1 ;
		int rewardStart = ( PADDING >> 1) + Constants.FONT_INGAME_MENU.getFontHeight() ;
		int shopStart = Constants.DAILY_CARD.getHeight() - PADDING ;
		// The triangles leave the paint at alpha 0x80 through setColor, so full alpha is restored
		// before the text is drawn.
		paint.setAlpha(255);
		try {
			switch (getId()) {
			case 501:

				Constants.FONT_INGAME_MENU.setColor(0);
				Constants.FONT_INGAME_MENU.drawString(canvas, Constants.DAY_1_REWARDS + " XP", x, rewardStart, 272, paint);
				Constants.FONT_INGAME_MENU.setColor(1);
				Constants.FONT_INGAME_MENU.drawString(canvas, (String)LocalizationManager.getInstance().getVector().elementAt(118) +" 1" , x, shopStart, 272, paint);		
				break;
			case 502:
				Constants.FONT_INGAME_MENU.setColor(0);
				Constants.FONT_INGAME_MENU.drawString(canvas, Constants.DAY_2_REWARDS + " XP", x, rewardStart, 272, paint);
				Constants.FONT_INGAME_MENU.setColor(1);
				Constants.FONT_INGAME_MENU.drawString(canvas, (String)LocalizationManager.getInstance().getVector().elementAt(118) + " 2", getWidth()  >> 1, shopStart, 272, paint);
				break;
			case 503:
				Constants.FONT_INGAME_MENU.setColor(0);
				Constants.FONT_INGAME_MENU.drawString(canvas, Constants.DAY_3_REWARDS + " XP", x, rewardStart, 272, paint);
				Constants.FONT_INGAME_MENU.setColor(1);
				Constants.FONT_INGAME_MENU.drawString(canvas, (String)LocalizationManager.getInstance().getVector().elementAt(118) + " 3", getWidth()  >> 1, shopStart, 272, paint);
				break;
			case 504:
				Constants.FONT_INGAME_MENU.setColor(0);
				Constants.FONT_INGAME_MENU.drawString(canvas, Constants.DAY_4_REWARDS + " XP", x, rewardStart, 272, paint);
				Constants.FONT_INGAME_MENU.setColor(1);
				Constants.FONT_INGAME_MENU.drawString(canvas, (String)LocalizationManager.getInstance().getVector().elementAt(118) + " 4", getWidth()  >> 1, shopStart, 272, paint);
				break;
			case 505:
				Constants.FONT_INGAME_MENU.setColor(0);
				Constants.FONT_INGAME_MENU.drawString(canvas, Constants.DAY_5_REWARDS + " XP", x, rewardStart, 272, paint);
				Constants.FONT_INGAME_MENU.setColor(1);
				Constants.FONT_INGAME_MENU.drawString(canvas, (String)LocalizationManager.getInstance().getVector().elementAt(118) + "5", getWidth()  >> 1, shopStart, 272, paint);
				break;
			case 31:
				Constants.FONT_INGAME_MENU.setColor(0);
				Constants.FONT_INGAME_MENU.drawString(canvas, Constants.DAY_5PLUS_REWARDS + " XP", x, rewardStart, 272, paint);
				Constants.FONT_INGAME_MENU.setColor(1);
				Constants.FONT_INGAME_MENU.drawString(canvas, (String)LocalizationManager.getInstance().getVector().elementAt(118) + "5+", getWidth()  >> 1, shopStart, 272, paint);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		


	}
	public void paintTringLeEffect(Canvas canvas, Paint paint, int xCenter, int yCenter){
		// The larger resolution directories widen the triangles; all others keep the initial width
		// of 10, scaled.
		if( Resources.getResDirectory().equals( "xhres" ) ) {
			tringleWidth = Util.getScaleValue(20, Constants.X_SCALE);
		} else if( Resources.getResDirectory().equals( "xlarges" ) ) {
			tringleWidth = Util.getScaleValue(30, Constants.X_SCALE);
		} 
		
		// Each paint turns the burst by 10 degrees, so its speed follows the repaint rate. The
		// angle runs 20, 30 … 350 and wraps to 0 on reaching 360.
		rotatingAngle = rotatingAngle + 10;
		if(rotatingAngle >= 360){
			rotatingAngle = 0 ;
		}
		
		int degree = rotatingAngle ;
		for (int i = 0; i < tringlesCount; i++) {
			// Six triangles are spaced 360/6 = 60 degrees apart, the first starting 60 degrees
			// past the current angle.
			degree = degree +(360/tringlesCount);
			// Multiplication binds before the shift, so sin and cos act as fixed-point values with
			// 14 fractional bits. With a radius of 100, a cosine of 16384 gives 100 * 16384 >> 14
			// = 100 pixels.
			int x1 = xCenter + (RADIUS1* ProjectileMotion.cos(degree)>>14); 
			int y1 = yCenter + (RADIUS2* ProjectileMotion.sin(degree)>>14);
			
			int x2 = xCenter + (RADIUS1* ProjectileMotion.cos(degree+tringleWidth)>>14); 
			int y2 = yCenter + (RADIUS2* ProjectileMotion.sin(degree+tringleWidth)>>14);	
			
			
			// half-transparent white
			paint.setColor(0x80FFFFFF);
			// Each triangle has one corner at the center and two on the circle, tringleWidth
			// degrees apart.
			GraphicsUtil.fillTriangle(canvas, paint, xCenter, yCenter, x1, y1, x2, y2);
		}
	}

	@Override
	public int getPreferredHeight() {
		return Constants.DAILY_CARD.getHeight();
	}

	@Override
	public int getPreferredWidth() {
		return Constants.DAILY_CARD.getWidth();
	}

}
