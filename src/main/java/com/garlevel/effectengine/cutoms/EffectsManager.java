/*
 * Loads one effect group from the bundled effects resource and hands out freshly reset effects
 * from it, through a lazily created single instance. Construction loads the group and then scales
 * it to the device's tile size. That scaling therefore happens once, using the tile size in force
 * at first use. Every getter afterwards creates a new effect from the shared group.
 */
package com.garlevel.effectengine.cutoms;

import com.garlevel.defendthebunker2.TowerDefenderMidlet;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.Resources;
import com.garlevel.effectengine.Effect;
import com.garlevel.effectengine.EffectGroup;
import com.garlevel.effectengine.Util;
import com.garlevel.gtantra.GTantra;

public class EffectsManager 
{
	private EffectGroup effectGroup;
	
	private static  EffectsManager  instance = null;
	
	public static final int EFFECT_TYPE_VICTORY   = 0x4;
	public static final int EFFECT_TYPE_BASE   = 0x1;
	public static final int EFFECT_TYPE_CAPUTURED = 0x2;
	
	
	
	public static EffectsManager getInstance()
	{
		if(instance == null)
		{
			instance = new EffectsManager();
		}
		return instance;
	}
	
	private EffectsManager()
	{
		loadEffectRes();
		portEffects();
	}
	private  void loadEffectRes()
	{
		try 
		{
			byte []data = GTantra.getFileByteData("/effects.effect", TowerDefenderMidlet.getInstance());
			effectGroup = Util.loadEffect(data);
		}
		catch(Exception e){e.printStackTrace();}	
	}
	
	/**
	 * Creates the effect for the given index and resets it before returning it. If createEffect
	 * throws, the error is printed and null is returned, so callers must check for null.
	 */
	public Effect getEffects(int effctTyp)
	{
		Effect effect = null;
		try 
		{
			effect = effectGroup.createEffect(effctTyp);
			effect.reset();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return effect;
	}
	
	public Effect getVictoryEffect()
	{
		Effect effect = null;
		try 
		{
			effect = effectGroup.createEffect(0);
			effect.reset();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return effect;
	}
	
	public Effect getBaseEffect()
	{
		Effect effect = null;
		try 
		{
			effect = effectGroup.createEffect(1);
			effect.reset();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return effect;
	}
	
	public Effect getCapturedEffect()
	{
		Effect effect = null;
		try 
		{
			effect = effectGroup.createEffect(2);
			effect.reset();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return effect;
	}

	public EffectGroup getEffectGroup() {
		return effectGroup;
	}
	
	
	public void portEffects(){
		int currentTileSize = Constants.TILE_SIZES[Resources.getResValue()];
		int originalTileSize = Constants.TILE_SIZES[2];

		// percentage difference from the reference tile size
		int portScale = ((currentTileSize - originalTileSize) * 100) / originalTileSize;
		
		// Worked example: a current tile size of 40 against a reference of 32 gives (8*100)/32 =
		// 25, and 24 gives -25. Integer division truncates, so 36 gives 12, not 12.5. The same
		// percentage is passed for both axes.
		effectGroup.port(portScale, portScale);
	}

	
}
