/*
 * Wraps an effect from the EffectsManager singleton as a UI control. The constructor fetches the
 * effect for a type and sizes the control from a rect in the shared effect group. paint then draws
 * the effect anchored at the bottom center of that size, and reset restarts the effect.
 */
package com.garlevel.miniframework.customs;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.effectengine.ERect;
import com.garlevel.effectengine.Effect;
import com.garlevel.effectengine.Util;
import com.garlevel.effectengine.cutoms.EffectsManager;
import com.garlevel.miniframework.controls.CustomControl;

public class EffectControl extends CustomControl {
	
	private int shapeHeight, shapeWidth;
	private Effect effect;
	private int effectType;

	public EffectControl(int id, int type) {
		super(id);
		effect = EffectsManager.getInstance().getEffects(type);
		this.effectType = type;
		// Stays null for any type other than the three checked below, so the constructor expects
		// one of those types; with any other type, reading the width throws.
		ERect shape = null;
		// the effect type decides which rect of the effect group gives the control's size
		if(type == EffectsManager.EFFECT_TYPE_VICTORY) shape = Util.findShape(EffectsManager.getInstance().getEffectGroup(), 113);
		else if(type == EffectsManager.EFFECT_TYPE_BASE) shape = Util.findShape(EffectsManager.getInstance().getEffectGroup(), 53);
		else if(type == EffectsManager.EFFECT_TYPE_CAPUTURED) shape = Util.findShape(EffectsManager.getInstance().getEffectGroup(), 53);
		shapeWidth = shape.getWidth();
		shapeHeight = shape.getHeight();	
		
	}

	public int getClassCode() {
		return 0;
	}

	/**
	 * Each handled type draws at x = half the width and y = the full height, so a 120x80 rect
	 * draws at (60, 80). Any other type draws nothing.
	 */
	public void paint(Canvas canvas, Paint paint) {
		if(effectType == EffectsManager.EFFECT_TYPE_VICTORY)
			effect.paint(canvas, shapeWidth >> 1, shapeHeight, false, paint);
		else if(effectType == EffectsManager.EFFECT_TYPE_BASE)
			effect.paint(canvas, shapeWidth >> 1, shapeHeight, false, paint);
		else if(effectType == EffectsManager.EFFECT_TYPE_CAPUTURED)
			effect.paint(canvas, shapeWidth >> 1, shapeHeight, false, paint);
	}
	
	public int getPreferredHeight() {
		return shapeHeight;
	}

	public int getPreferredWidth() {
		return shapeWidth;
	}
	
	public void reset(){
		effect.reset();
	}

}
