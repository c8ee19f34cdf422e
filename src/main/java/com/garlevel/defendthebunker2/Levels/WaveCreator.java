/*
 * Builds enemy waves for a tower-defence level, releases them onto the map, and holds per-level
 * tables for waves, maps, bunker tiles, hearts, money and weapon counts. SpawnPointeFinder scans
 * the loaded background for spawn, path and target tiles, and it must run before loadWave, because
 * every character createWave builds is placed on a random spawn tile. loadWave turns one wave row
 * into character objects queued in the private wave vector. getWaveCharacter is called repeatedly
 * and moves them one at a time into the engine's live character vector, opening one-time help
 * popups along the way. levelIncremental advances the shared wave id in Constants, and
 * isWaveComplete reports when both the queue and the live vector are empty.
 */
package com.garlevel.defendthebunker2.Levels;

import com.garlevel.defendthebunker2.TowerDefenderMidlet;
import com.garlevel.defendthebunker2.TowerEngine;
import com.garlevel.defendthebunker2.Utility.BinaryInsertionSort;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.Util;
import com.garlevel.defendthebunker2.ingamepopup.PopupManager;
import com.garlevel.defendthebunker2.view.Background;
import com.garlevel.defendthebunker2.view.Characters.BikeCharacter;
import com.garlevel.defendthebunker2.view.Characters.BomberManCharacter;
import com.garlevel.defendthebunker2.view.Characters.HelicoptorCharacter;
import com.garlevel.defendthebunker2.view.Characters.SoldierCharacter;
import com.garlevel.defendthebunker2.view.Characters.TankCharacter;
import com.garlevel.defendthebunker2.view.Characters.VehicalCharacter;
import com.garlevel.defendthebunker2.view.FighterMinesWeaponPopup;
import com.garlevel.gtantra.GTantra;
import com.garlevel.inventrylayer.custom.ShopConstance;

import java.util.Vector;

public class WaveCreator {

	/**
	 * Queue of characters built by createWave but not yet on the map; getWaveCharacter removes
	 * them one by one and resetWave empties it before each new wave.
	 */
	private Vector wave;
	
	// per level, per wave: soldier, bomber man, vehicle, bike, tank, helicopter counts
	private int[][][] levelsArray = {{{2,0,0,0,0,0},{5,0,0,0,0,0},},

											{{10,0,0,0,0,0},{10,0,0,0,0,0},{10,2,0,0,0,0},},
											
											{{5,2,0,0,0,0},{10,5,0,0,0,0},{20,10,0,0,0,0},},
											
											{{5,0,0,0,0,0},{15,15,0,0,0,0},{10,15,0,0,0,0},{10,10,0,1,0,0},{0,5,0,1,0,0},},
											
											{{5,0,0,0,0,0},{5,5,0,0,0,0},{10,15,0,0,0,0},{10,10,0,1,0,0},{10,5,0,1,0,0},{5,0,0,1,0,0},},
											
											{{10,0,0,0,0,0},{10,5,0,0,0,0},{10,10,0,0,0,0},{10,10,0,1,0,0},{10,10,1,0,0,0},{5,5,1,1,0,0,},{5,5,1,1,0,0,},},
											
											{{10,0,0,0,0,0},{10,10,0,0,0,0},{10,10,0,1,0,0},{10,10,0,1,0,0},{10,10,1,0,0,0},{0,0,1,1,0,0},{5,5,2,2,0,0,},},
											
											{{10,5,0,0,0,0},{10,15,0,0,0,0},{0,0,0,0,5,0},{15,10,0,0,0,0},{10,10,0,1,0,0},{10,10,0,2,0,0},{10,5,1,0,0,0},{10,10,1,2,0,0},{5,10,2,2,0,0},{0,0,2,2,0,0,},},
											
											{{10,5,0,0,0,0},{10,10,0,0,0,0},{15,10,0,1,0,0},{5,5,0,0,3,0},{15,0,1,1,0,0},{20,20,1,1,0,0,},{25,10,2,3,0,0},{20,20,3,2,0,0,},{10,10,3,3,0,0,},{10,0,4,4,0,0,},},
											
											{{15,0,0,0,0,0},{10,15,0,0,0,0},{15,15,0,0,0,0},{15,15,0,1,0,0},{20,10,0,1,0,0},{10,0,1,0,0,0},{10,0,1,0,0,0},{10,15,0,0,0,3},{10,10,1,1,0,3},{0,0,2,2,0,3,},},
											
											{{10,5,0,0,0,0},{10,10,0,0,0,0},{15,10,0,0,0,0},{10,10,0,1,0,0},{15,2,1,0,0,0},{0,10,3,3,0,0},{10,15,5,5,0,0},{10,15,0,5,0,5},{10,10,5,0,2,0},{10,10,10,0,5,5,},},
											
											{{15,15,0,0,0,0},{10,15,0,0,0,0},{10,15,0,2,0,0},{15,15,1,2,0,0},{15,15,2,3,0,0},{10,10,2,3,0,5},{10,15,2,3,0,0},{15,10,0,5,2,5},{10,15,5,10,2,10},{0,0,2,2,3,10,},},
											
											{{15,15,0,0,0,0},{10,15,0,2,0,0},{15,15,2,0,0,0},{10,20,5,1,0,0},{10,5,5,0,0,0},{15,15,0,5,1,0},{10,10,0,5,2,4},{10,10,0,5,2,6},{5,15,10,10,2,10},{0,0,0,0,5,15,},},
											
											{{20,15,0,0,0,0},{10,10,0,0,0,0},{10,15,10,0,0,0},{15,20,5,4,0,0},{10,15,0,0,2,0},{10,20,0,5,2,0},{10,15,0,5,2,4},{0,15,0,5,3,6},{0,0,10,0,10,7},{0,0,0,10,10,20,},},
											
											{{20,20,0,0,0,0},{15,15,2,0,0,0},{5,5,2,2,0,0},{10,10,0,3,0,0},{10,10,3,0,0,0},{15,15,0,0,0,2},{5,5,3,0,2,0},{5,5,3,3,2,0},{15,15,5,4,0,0},{10,0,0,2,3,5},{0,0,10,10,10,0},},
											
											{{10,10,0,0,0,0},{15,15,0,0,0,0},{10,10,0,0,0,0},{0,10,1,0,0,0},{5,10,1,1,0,0,0},{15,15,1,2,0,0},{15,15,2,2,0,0},{15,15,0,0,0,4},{15,15,0,0,2,5},{10,10,0,0,3,10},{0,0,5,5,3,10,},},
											
											{{20,20,0,0,0,0},{10,10,0,0,0,0},{10,10,0,1,0,0},{10,10,1,1,0,0},{10,10,1,2,0,0},{10,10,1,2,0,0},{10,10,2,2,0,0},{10,15,3,3,0,5},{10,20,3,3,0,10},{0,10,4,0,3,0},{10,0,10,0,3,10},{0,0,0,0,5,10,},},
											
											{{10,10,0,0,0,0},{5,5,0,0,0,0},{5,15,0,0,0,0},{0,10,0,2,0,0},{5,5,1,2,0,0},{5,5,2,2,0,0},{5,15,0,4,0,0},{10,5,3,3,0,0},{5,15,4,4,0,5},{0,10,10,5,5,0},{0,0,5,5,8,8},{0,0,0,10,10,10},{0,0,10,10,15,15,},},
											
											{{15,5,0,0,0,0},{5,10,0,0,0,0},{5,5,0,0,0,0},{5,10,0,1,0,0},{10,10,1,2,0,0},{5,0,3,3,0,0},{0,5,3,3,0,0},{5,5,5,5,0,0},{5,5,5,5,0,2},{5,5,0,0,3,0},{0,0,5,5,5,5},{0,0,10,0,0,10},{0,0,0,10,10,0},{0,0,10,10,10,10},},
											
											{{15,15,0,0,0,0},{10,5,0,0,0,0},{10,10,2,2,0,0},{5,5,0,3,0,0},{5,5,3,0,0,0},{5,5,3,3,0,0},{10,15,4,4,0,3},{15,15,5,5,0,0},{5,5,0,0,0,5},{10,10,5,5,5,5},{0,0,15,10,10,10},{0,0,10,0,15,15},{0,0,15,10,10,15},{0,0,0,0,15,15},{0,0,0,0,20,20},},
											
											{{15,15,0,0,0,0},{10,10,0,0,0,0},{10,5,1,1,0,0},{10,10,1,1,0,0},{10,5,2,2,0,0},{5,10,3,3,0,0},{0,0,5,5,2,0},{10,10,5,5,0,4},{10,10,5,5,8,4},{5,5,5,5,5,5},{10,5,0,6,8,8},{5,5,0,0,5,5},{0,0,10,10,10,10},{0,0,10,10,10,10},{0,0,0,0,15,15},{0,0,15,15,15,15,},},
											
											{{15,0,0,0,0,0},{0,15,0,0,0,0},{5,10,2,2,0,0},{5,15,5,0,0,0},{5,5,0,5,0,0},{10,5,5,5,0,0},{10,5,0,10,0,0},{5,5,5,5,0,0},{5,15,0,5,0,5},{15,5,10,10,5,5,},{0,0,10,10,10,10},{0,0,10,10,10,10},{0,0,10,10,10,20},{0,0,0,0,15,15},},
											
											{{5,10,0,0,0,0},{5,5,0,0,0,0},{0,5,2,2,0,0},{5,15,5,0,0,0},{5,0,5,5,0,0},{10,0,5,5,0,0},{10,5,7,7,0,0},{5,7,5,5,0,0},{7,5,0,5,0,5},{5,5,10,10,5,5},{0,0,10,15,0,10},{0,0,0,10,10,10},{0,0,18,10,10,20},{0,0,15,10,15,10,},},
											
											{{5,5,0,0,0,0},{5,5,0,0,0,0},{5,5,2,2,0,0},{2,3,5,0,0,0},{1,4,5,5,0,0},{0,0,5,5,0,0},{5,5,5,5,0,0},{10,10,10,10,0,0},{5,5,0,5,0,5},{0,0,5,5,5,5},{5,5,5,5,5,5},{0,0,10,10,10,10},{0,0,10,10,10,20},{0,0,0,0,15,15},{0,0,10,10,25,25},{10,10,0,10,20,20,},},
											
											{{10,10,0,0,0,0},{15,5,0,2,0,0},{10,10,2,0,0,0},{0,5,2,2,0,0},{5,5,3,3,0,0},{15,10,5,5,0,0},{0,5,5,5,5,0},{5,5,5,5,0,0},{15,15,5,5,0,5},{15,25,0,10,0,1},{10,0,5,0,5,0},{0,0,3,10,10,3},{0,0,10,10,15,15},{0,0,10,10,15,15},{0,0,0,0,20,20},{0,0,10,10,15,15},{0,0,15,15,15,15},},
											
											{{5,5,0,0,0,0},{5,5,0,0,0,0},{0,5,0,0,0,0},{5,5,0,2,0,0},{5,5,2,3,0,0},{5,0,5,5,0,0},{0,0,5,5,0,0},{5,5,5,5,0,2},{5,5,0,5,0,5},{5,5,5,0,5,0},{10,10,10,5,5,5},{0,5,5,5,5,5},{10,10,10,10,5,5},{0,0,10,10,5,7},{0,0,10,10,10,10},{0,0,10,10,15,15},{0,0,15,15,20,20},},

											{{5,0,0,0,0,0},{0,5,0,0,0,0},{5,5,0,2,0,0},{5,5,2,2,0,0},{5,5,5,5,0,0},{5,5,5,0,0,2},{5,5,0,5,2,0},{0,5,5,5,2,2},{5,5,5,5,5,5},{0,0,10,10,5,5},{0,0,10,0,5,0},{0,0,0,10,0,5},{5,5,5,5,10,10},{0,0,10,10,15,15},{0,0,15,0,10,15},{0,0,0,15,15,5},{0,0,0,0,20,20},{0,0,10,10,20,20},},

											{{10,0,0,0,0,0},{0,10,0,0,0,0},{5,5,2,0,0,0},{10,5,2,2,0,0},{5,15,3,3,0,0},{0,10,5,5,0,0},{5,5,5,5,0,0},{5,5,8,7,0,2},{10,0,10,10,2,0},{5,5,5,5,5,5},{0,0,10,5,0,5},{0,0,0,5,5,5},{0,0,10,10,5,5},{0,0,15,15,10,10},{10,10,10,10,10,10},{0,0,15,15,15,15},{0,0,0,0,15,15},{0,0,10,10,20,20},},

											{{5,5,0,0,0,0},{5,5,0,1,0,0},{5,5,1,0,0,0},{5,5,2,2,0,0},{5,5,3,3,0,0},{5,5,5,5,0,0},{5,5,7,8,0,0},{0,0,10,10,0,2},{5,5,5,5,2,0},{0,0,10,10,0,5},{0,5,10,5,5,5},{0,5,10,5,10,10},{0,0,10,10,10,10},{0,0,0,0,10,15},{0,0,10,10,15,20},{5,5,10,10,20,20},{0,0,0,0,20,20},{10,10,10,10,20,20},},

											{{10,5,0,0,0,0},{10,5,0,0,0,0},{5,5,0,2,0,0},{10,5,2,2,0,0},{5,15,2,3,0,0},{5,5,5,5,2,0},{5,5,7,7,0,3},{0,5,5,7,2,3},{5,0,5,5,3,3},{0,0,5,5,5,5},{0,0,10,0,10,0},{0,0,0,10,0,10},{5,5,10,10,10,10},{0,0,0,0,15,15},{0,0,10,10,15,15},},

											{{5,5,0,0,0,0},{0,5,0,0,0,0},{5,0,0,2,0,0},{5,5,2,2,0,0},{0,0,3,3,0,0},{0,0,5,5,0,0},{0,0,5,5,0,3},{0,0,5,5,3,0},{0,0,5,5,5,3},{0,0,5,5,5,10},{0,0,10,10,15,5},{0,0,10,10,5,15},{0,0,10,10,10,10},{0,0,10,15,10,10},{0,0,15,15,15,15},{0,0,15,15,20,20,},},

											{{5,5,0,0,0,0},{0,5,0,0,0,0},{5,0,0,3,0,0},{5,5,2,3,1,0},{5,5,3,3,0,0},{0,0,5,5,2,3},{0,0,5,5,3,3},{0,0,5,5,3,5},{0,0,5,5,5,5},{0,0,5,5,5,5},{0,0,10,10,5,5},{0,0,5,5,10,15},{0,0,15,15,10,10},{0,0,10,15,10,15},{0,0,15,15,15,15},{0,0,15,15,20,20,},},

											{{5,5,0,0,0,0},{0,5,0,0,0,0},{5,0,0,3,0,0},{5,5,2,3,2,0},{5,5,5,3,0,0},{0,0,5,5,2,3},{0,0,5,5,3,3},{0,0,5,5,3,5},{0,0,5,5,5,5},{0,0,5,5,5,5},{0,0,5,5,10,10},{0,0,5,5,10,15},{0,0,15,15,10,10},{0,0,10,15,10,15},{0,0,15,15,15,15},{0,0,15,15,20,20,},},

											{{5,5,0,0,0,0},{0,5,0,0,0,0},{5,0,0,3,0,0},{5,5,2,3,2,0},{5,5,5,5,0,0},{0,0,5,5,5,3},{0,0,5,5,5,3},{0,0,5,5,3,5},{0,0,5,5,10,5},{0,0,5,5,5,5},{0,0,5,5,10,10},{0,0,5,5,10,15},{0,0,5,5,15,15},{0,0,10,0,15,15},{0,0,10,10,15,15},{0,0,15,15,20,20,},},

											{{5,5,0,0,0,0},{10,5,0,0,0,0},{5,10,0,1,0,0},{5,5,1,0,0,0},{10,10,1,1,0,0},{5,5,3,5,0,0},{0,10,5,5,0,10},{0,5,5,0,5,0},{0,0,5,5,5,5},{0,0,10,10,10,5},{5,5,0,0,10,5},{0,5,0,0,10,5},{0,0,0,0,10,10},{0,0,10,10,7,7},{0,0,15,15,10,10},{0,0,10,0,15,15},{0,0,0,15,20,20},{0,0,10,20,20,20},},

											{{5,5,0,0,0,0},{10,5,0,0,0,0},{5,10,1,1,0,0},{5,5,1,0,0,0},{10,10,1,1,0,0},{5,5,3,5,5,0},{0,10,5,5,0,5},{5,5,5,5,5,5},{0,0,5,5,5,5},{0,0,10,10,5,5},{0,0,5,5,10,5},{0,5,0,0,10,10},{0,0,10,10,5,5},{0,0,10,10,7,7},{0,0,15,15,10,10},{0,0,10,0,15,15},{0,0,0,15,20,20},{0,0,10,20,20,20},},

											{{5,5,0,0,0,0},{10,5,0,0,0,0},{5,10,1,1,0,0},{5,5,2,0,0,0},{10,10,1,2,0,0},{5,5,3,5,0,0},{0,10,5,5,0,5},{5,5,5,5,0,5},{0,0,5,5,5,0},{0,0,10,10,5,5},{0,0,0,0,10,5},{0,5,0,5,5,10},{0,0,10,10,5,5},{0,0,10,10,7,7},{0,0,15,15,10,10},{0,0,10,0,15,15},{0,0,0,15,20,20},{0,0,10,20,20,20},},

											{{5,5,0,0,0,0},{5,5,0,0,0,0},{5,10,2,0,0,0},{5,15,0,2,0,0},{10,10,2,2,0,0},{5,5,3,5,0,0},{0,10,5,5,5,0},{5,5,5,5,0,5},{0,0,5,5,10,5},{0,0,10,10,5,5},{0,0,0,0,5,5},{0,5,0,5,5,5},{0,0,10,10,5,5},{0,0,10,10,7,7},{0,0,15,15,10,10},{0,0,10,0,15,15},{0,0,0,15,20,20},{0,0,10,20,20,20},},

											{{10,10,0,0,0,0},{10,10,0,0,0,0},{5,5,0,0,0,0},{5,5,1,1,0,0},{5,5,1,2,0,0},{0,10,5,5,0,0},{5,5,5,5,0,0},{5,5,2,2,0,5},{5,5,5,5,5,0},{0,0,10,10,5,5},{0,0,10,0,10,0},{0,0,10,10,10,10},{5,5,10,10,10,10},{0,0,0,0,15,15},{0,0,10,10,15,15},{0,0,10,10,15,15},{0,0,0,0,25,25},{0,0,10,10,20,20},},

											{{10,10,0,0,0,0},{10,10,0,0,0,0},{5,5,0,0,0,0},{5,5,1,2,0,0},{5,5,2,2,0,0},{0,10,3,3,3,0},{5,5,5,5,0,0},{5,5,2,2,0,0},{5,5,5,5,0,3},{0,0,10,10,3,5},{0,0,10,0,5,5},{0,0,10,10,7,7},{5,5,10,10,10,10},{0,0,0,0,15,15},{0,0,10,10,15,15},{0,0,10,10,15,15},{0,0,0,0,25,25},{0,0,10,10,20,20},},

											{{5,5,0,0,0,0},{5,5,0,0,0,0},{5,5,0,0,0,0},{5,5,2,2,0,0},{5,2,3,3,0,0},{5,5,5,5,0,0},{5,5,5,5,0,3},{5,5,5,5,3,5},{0,0,5,5,5,5},{5,5,5,5,5,5},{0,0,5,5,5,5},{0,0,0,5,0,10},{0,0,10,10,10,5},{0,0,10,0,0,10},{0,0,0,10,10,5},{0,0,10,10,10,10},{0,0,15,15,10,10},{0,0,20,20,20,20},},

											{{5,0,0,0,0,0},{0,5,0,0,0,0},{5,5,2,2,0,0},{5,5,3,3,0,0},{5,0,3,3,0,0},{5,0,5,5,0,0},{0,0,5,5,0,3},{0,5,5,0,3,0},{0,0,5,5,0,5},{0,0,10,10,5,5},{0,0,10,0,5,5},{0,5,0,10,5,5},{0,0,10,10,0,10},{0,0,10,10,10,10},{0,0,20,20,10,10},{0,0,10,10,15,15},{0,0,0,15,20,20},{0,0,10,20,20,20},},

											{{0,5,0,0,0,0},{5,5,0,0,0,0},{5,5,0,2,0,0},{5,5,2,0,1,0},{5,0,3,3,2,0},{5,5,5,5,3,0},{0,5,0,5,5,5},{0,0,5,5,5,0},{0,10,0,5,0,5},{5,5,10,5,15,5},{0,0,20,10,0,20},{10,10,10,10,20,20},{0,0,10,0,25,25},{0,0,10,0,25,25},{0,0,0,10,25,25},{0,0,20,20,20,20},{0,0,10,0,25,25},},

											{{0,5,0,0,0,0},{5,5,0,0,0,0},{5,5,0,2,0,0},{5,5,2,0,1,0},{5,0,3,3,0,0},{5,5,5,5,0,0},{0,5,0,5,0,5},{0,0,5,5,5,0},{0,10,0,5,0,5},{5,5,5,5,5,5},{0,0,20,10,0,20},{10,10,10,10,20,20},{0,0,10,0,25,25},{0,0,10,0,25,25},{0,0,0,10,25,25},{0,0,20,20,20,20},{0,0,10,0,25,25},},

											{{0,5,0,0,0,0},{5,5,0,0,0,0},{5,5,2,2,0,0},{5,5,2,2,1,0},{5,0,3,3,2,1},{5,5,5,5,3,3},{0,5,5,5,5,0},{0,0,5,5,5,5},{0,10,5,5,5,5},{5,5,5,5,10,5},{0,0,10,0,10,20},{10,10,10,10,20,20},{0,0,10,0,25,25},{0,0,10,0,25,25},{0,0,0,10,25,25,},},

											{{0,5,0,0,0,0},{5,5,0,0,0,0},{5,5,2,2,0,0},{5,5,2,2,0,0},{5,0,3,3,0,0},{5,5,5,5,2,0},{0,5,5,5,0,5},{0,0,5,5,5,0},{0,10,5,5,0,5},{5,5,5,5,5,5},{0,0,20,10,0,20},{10,10,10,10,20,20},{0,0,10,0,25,25},{0,0,10,0,25,25},{0,0,0,10,25,25},{0,0,20,20,20,20},{0,0,0,0,25,25},},

											{{5,5,0,0,0,0},{5,5,0,0,0,0},{5,0,0,2,0,0},{5,5,2,0,0,0},{5,0,2,2,0,0},{0,10,5,5,0,0},{5,5,0,0,0,5},{5,5,0,0,5,0},{5,5,5,5,0,0},{0,0,5,5,5,5},{0,0,10,10,5,5},{5,5,10,10,5,5},{0,5,10,0,10,5},{0,0,10,0,5,10},{0,0,10,10,10,10},{0,0,10,10,20,10},{0,0,15,15,10,20},},

											{{5,5,0,0,0,0},{5,5,0,0,0,0},{5,0,0,2,0,0},{5,5,2,0,0,0},{5,0,2,2,0,0},{5,5,5,5,0,2},{5,5,10,0,1,3},{5,5,0,10,5,4},{0,10,5,5,5,5},{0,0,5,5,5,5},{0,0,4,10,5,5},{5,5,10,10,5,5},{0,5,10,0,10,5},{0,0,10,0,5,10},{0,0,10,10,10,10},{0,0,10,10,10,10},{0,0,15,15,10,10},},

											{{5,5,0,0,0,0},{5,5,0,0,0,0},{5,0,2,0,0,0},{5,5,0,2,0,0},{5,0,2,2,3,0},{5,5,5,5,1,3},{5,5,0,0,2,2},{5,5,0,0,5,4},{0,10,5,5,4,5},{0,0,5,5,5,10},{10,0,0,10,5,15},{5,5,10,10,5,5},{0,5,10,0,10,5},{0,0,10,0,5,10},{0,0,10,10,10,10},{0,0,10,10,10,10},{0,0,15,15,20,20},},

											{{5,5,0,0,0,0},{5,5,0,0,0,0},{5,0,2,0,0,0},{5,5,0,2,0,0},{5,0,2,2,5,0},{5,5,5,5,5,2},{5,5,0,0,2,2},{5,5,0,0,5,4},{0,5,5,5,4,5},{0,0,5,5,5,5},{5,0,0,10,10,5},{0,0,10,10,5,15},{0,5,10,0,10,5},{0,0,10,0,5,10},{0,0,10,10,10,10},{0,0,10,10,15,15},{0,0,15,15,20,20},},

		};

	/**
	 * The help trigger numbers below are compared in getWaveCharacter against
	 * Constants.USER_CURRENT_LEVEL_ID and Constants.USER_CURRENT_WAVE_ID, which are the same
	 * indexes used for levelsArray.
	 */
	public static final int GOLD_COIN_PURCHASE_HELP_LEVEL_NO = 9;
	public static final int GOLD_COIN_PURCHASE_HELP_WAVE_NO = 1;
	
	public static final int FIGHTER_HELP_LEVEL_NO = 7;
	public static final int FIGHTER_HELP_WAVE_NO = 2;
	public static final int FIGHTER_HELP_TILE_ROW_NO = 8;
	public static final int FIGHTER_HELP_TILE_COL_NO = 8;
	
	public static final int MINES_HELP_LEVEL_NO = 8;
	public static final int MINES_HELP_WAVE_NO = 3;
	public static final int MINES_HELP_1_TILE_ROW_NO = 4;
	public static final int MINES_HELP_1_TILE_COL_NO = 14;
	public static final int MINES_HELP_2_TILE_ROW_NO = 5;
	public static final int MINES_HELP_2_TILE_COL_NO = 14;
	
	private GTantra 		waveCharacterGTantra;
	private GTantra 		waveVechicalGTantra;
	private Background background;  
	/**
	 * createWave adds each wave's enemy total to this static counter; this class only ever adds to
	 * it and never resets it.
	 */
	public static int TOTAL_LEVEL_ENEMY = 0;

	private HelicoptorCharacter helicoptorCharacter;
	private TankCharacter tankCharacter;
	/**
	 * Indexed by level and read through getWeaponsAvailabeForLevels.
	 */
	public static  int[] weaponsAvailabeForLevels = { 	2, 3, 3, 3, 
														3, 4, 4, 5, 
														5, 6, 6, 7, 
														7, 8, 9, 9, 
														9, 9, 9, 9, 
														9, 9, 9, 9, 
														9, 9, 9, 9,
														9, 9, 9, 9,
														9, 9, 9, 9,
														9, 9, 9, 9,
														9, 9, 9, 9,
														9, 9, 9, 9,
														9, 9
														};
	private BomberManCharacter bomberManCharacter;
	private VehicalCharacter vehicalCharacter;
	private SoldierCharacter soldierCharacter;
	private BikeCharacter bikeCharacter;
	
	/**
	 * Map id for each level index; the value indexes the bunker position tables, so level 3 uses
	 * map 1 and level 30 uses map 12.
	 */
	private int[] mapAsPerLevel = { 0, 0, 0, 1, 
		1, 1, 2, 2, 
		2, 3, 3, 3, 
		4, 4, 4, 5, 
		5, 5, 6, 6, 
		6, 7, 7, 7,
		8, 8, 8, 9,
		9, 9, 12, 12,
		12, 12, 10, 10,
		10, 10, 11, 11,
		11, 11, 13, 13,
		13, 13, 14, 14,
		14, 14
		};
	
	
	/**
	 * Bunker tile column per map id; getBunkerX multiplies it by Constants.TILE_WIDTH to get a
	 * pixel x.
	 */
	private int[] BUNKER_X_POS_AS_PER_MAPS = {
													13, 5, 15, 16, 16, 
													16, 16, 10, 6, 13, 
													16, 16, 10, 16,
													13, 
													};
	/**
	 * Bunker tile row per map id, kept parallel to BUNKER_X_POS_AS_PER_MAPS and scaled by
	 * Constants.TILE_HEIGHT in getBunkerY.
	 */
	private int[] BUNKER_Y_POS_AS_PER_MAPS = {
													6, 9, 2, 9, 1, 
													9, 5, 5, 6, 0, 
													9, 5, 5, 1,
													0, 
													};
	
	
	/**
	 * Hearts per level index, returned by getCurrentLevelHearts and getHeartForLevels.
	 */
	private int[] heartForLevels = {5, 5, 10, 10, 10, 10, 10, 10,
									10, 10, 10, 10,
									10, 10, 10, 10,
									10, 10, 10, 10,
									10, 10, 10, 10,
									10, 10, 10, 10,
									10, 10, 8, 8,
									8, 8, 10, 10,
									10, 10, 8, 8,
									8, 8, 8, 8,
									8, 8, 10, 10,
									10, 10
									};
	
	
	/**
	 * Money per level index, returned by getCurrentLevelMoney and getMoneyForLevels.
	 */
	private int[] moneyForLevels = 
	{
		40, 75, 80, 110, 
			120, 120, 140, 140,
			170, 170, 170, 170, 
			300, 300, 300, 300, 
			300, 300, 350, 350, 
			250, 250, 200, 250, 
			250, 250, 250, 250,
			250, 400, 350, 350,
			350, 350, 400, 400, 
			400, 400, 350, 350,
			350, 350, 400, 400, 
			400, 400, 400, 400, 
			400, 400, 
	};
	
	/**
	 * Fighter count per level index; the whole array is handed out by its getter.
	 */
	private int[] weaponsFighterAvailabeForLevels = { 	1, 1, 1, 1,
														1, 1, 1, 1,
														1, 1, 1, 1,
														1, 1, 1, 2,
														3, 3, 3, 3,
														3, 3, 3, 3,
														3, 3, 3, 4,
														4, 4, 2, 2,
														2, 2, 2, 2,
														2, 2, 2, 2,
														2, 2, 4, 4,
														4, 4, 4, 4,
														4, 4,
														};

	/**
	 * Remaining fighter uses: set from outside through setMAX_FIGHTER_AVAILABLE and lowered by one
	 * on each successful usingFighter call.
	 */
	private int MAX_FIGHTER_AVAILABLE = 0;

	/**
	 * Mines count per level index, handed out whole like the fighter table.
	 */
	private int[] weaponsMinesAvailabeForLevels = { 1, 1, 1, 1,
													1, 1, 1, 1,
													1, 1, 1, 1,
													1, 1, 1, 2,
													3, 4, 4, 4,
													4, 4, 4, 4,
													4, 4, 4, 5,
													5, 5, 3, 3,
													3, 3, 3, 3,
													3, 3, 3, 3,
													3, 3, 3, 3,
													3, 3, 4, 4,
													4, 4,
													};
	
	/**
	 * Remaining mine uses, set through setMAX_MINES_AVAILABLE and lowered by usingMines.
	 */
	private int MAX_MINES_AVAILABLE = 0;
	
	/**
	 * One pair per enemy type index 0 to 5, in the same column order as the wave rows; only
	 * exposed through getCharacterHelpArray.
	 */
	private int[][] characterHelpArray = {	
											{0, 0},
											{1, 1},
											{2, 2}, 
											{3, 3},
											{4, 4},
											{5, 5}
											};
	/**
	 * Enemy type index whose help was last triggered by loadWave; stays -1 until one is.
	 */
	private int showHelpOfCharacterID = -1;
	
	/**
	 * Both stay -1 until a loadWave call succeeds.
	 */
	private int lastPlayedWave = -1;
	private int lastPlayedLevel = -1;
	/**
	 * Parallel arrays filled by SpawnPointeFinder: entry k of the column array and entry k of the
	 * row array form one spawn tile.
	 */
	private int[] currentMapSpawnPointCol;
	private int[] currentMapSpawnPointRow;
	/**
	 * Left at -1 by SpawnPointeFinder when the map has no target tile.
	 */
	private int currentMapTargetCol;
	private int currentMapTargetRow;
	private int[] currentMapCharacterPathCol;
	private int[] currentMapCharacterPathRow;
	/**
	 * Holds the most recently built character during createWave; cleared at the start of each
	 * wave.
	 */
	private com.garlevel.defendthebunker2.view.Characters.Character character = null;
	/**
	 * Call counter that paces releases in getWaveCharacter; it goes back to zero after each
	 * release.
	 */
	private int counter = 0;
	private onLevelsListner levelsListner;
	private GTantra gTantraEffects;
	
	public WaveCreator(GTantra waveCharacterGTantra, GTantra waveVechicalGTantra, GTantra gTantraEffects, Background background) {
		this.waveCharacterGTantra = waveCharacterGTantra;
		this.waveVechicalGTantra = waveVechicalGTantra;
		this.background = background;
		wave = new Vector();
		this.gTantraEffects = gTantraEffects; 
	}

	/**
	 * Empties the queue so a new wave does not add to leftover characters.
	 */
	private void resetWave(){
		if(wave.size() != 0){
			wave.removeAllElements();
		}
	}
	
	/**
	 * Sums, over every wave of the level, each enemy count times that type's score constant;
	 * columns past index 5 fall to the default case and add zero. Example: a level with waves
	 * {2,0,0,0,0,0} and {5,0,0,0,0,0} gives 7 times Constants.SCORE_SOLDER.
	 */
	public int computeTotalScore(int level){
		int totalScore = 0;
		int totalWave = levelsArray[level].length;
		for(int i = 0; i < totalWave; i++){
			for(int x = 0; x < levelsArray[level][i].length; x++){
				int enemyScore = 0;
				switch (x) {
				case 0:
					enemyScore = Constants.SCORE_SOLDER;
					break;
				case 1:
					enemyScore = Constants.SCORE_BOMB_SOLDER;
					break;
				case 2:
					enemyScore = Constants.SCORE_VEHICAL;
					break;
				case 3:
					enemyScore = Constants.SCORE_BIKE_SOLDER;
					break;
				case 4:
					enemyScore = Constants.SCORE_TANK;
					break;
				case 5:
					enemyScore = Constants.SCORE_CHOPPER;
					break;
				default:
					break;
				}
				totalScore += (enemyScore * levelsArray[level][i][x]);
			}
			
		}
		return totalScore;
		
	}
	
	public boolean loadWave(int mapId, int level, int wave){
		// Only the upper bounds are checked; a valid map id, level and wave build the wave and
		// return true, otherwise nothing changes and false is returned. mapId serves only this
		// check.
		if(mapId <= Constants.TOTAL_AVALALE_MAP && level < levelsArray.length){
			if(wave < levelsArray[level].length){
				createWave(levelsArray[level][wave][0], levelsArray[level][wave][1], levelsArray[level][wave][2], levelsArray[level][wave][3],
						levelsArray[level][wave][4], levelsArray[level][wave][5]);
				lastPlayedLevel = level;
				lastPlayedWave = wave;
				
				// For each enemy type present in this wave whose help has not yet been shown, the
				// help is marked shown, saved, and the engine switches to the character help
				// state. When several new types appear in one wave, showHelpOfCharacterID ends up
				// holding the last such index.
				for(int x = 0; x < levelsArray[level][wave].length; x++){
					if(TowerEngine.isAllCharactersHelpOver == false && Constants.INGAME_CHARACTER_HELP_BOOLEAN[x] == false && levelsArray[level][wave][x] > 0){
						// keep the current state to return to, unless the character help is already showing
						if(TowerEngine.getEngineState() != Constants.INGAME_CHARACTER_HELP){
							TowerEngine.setNextEngineState(TowerEngine.getEngineState()); 
						}else{
							TowerEngine.setNextEngineState(Constants.INGAME_PLAYING_STATE); 
						}
						
						System.out.println("weapon help sotr es :: "+x);
						Constants.INGAME_CHARACTER_HELP_BOOLEAN[x] = true;
						TowerDefenderMidlet.getTowerDefenderMidlet().saveRMS(-1);
						showHelpOfCharacterID = x;
						// The all-help flag is set only when the index reaches
						// Constants.TOTAL_CHARACTERS_IN_GAME.
						if(x == Constants.TOTAL_CHARACTERS_IN_GAME){
							TowerEngine.isAllCharactersHelpOver = true;
						}
						TowerEngine.setEngineState(Constants.INGAME_CHARACTER_HELP);
					
					}
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The listener receives level-complete callbacks from levelIncremental; with none set, those
	 * callbacks are skipped.
	 */
	public void setLevelsListner(onLevelsListner levelsListner){
		this.levelsListner = levelsListner;
	}
	
	/**
	 * Builds the wave in a fixed type order (soldiers, bomber men, vehicles, bikes, tanks,
	 * helicopters), but getWaveCharacter releases them in random order, so queue order does not
	 * decide spawn order. Zero counts build nothing of that type.
	 */
	private void createWave(int soldier, int bomberMan, int vehical, int bike, int tank, int helicoptor){
		this.resetWave();
		TOTAL_LEVEL_ENEMY += soldier + bomberMan + vehical + bike + tank + helicoptor;
		character = null;
		
		
		for (int i = 0; i < soldier; i++) {
			character = new SoldierCharacter(waveCharacterGTantra, waveVechicalGTantra, gTantraEffects, background);
			this.fillSoldierParameter(character);
		}
		
		for (int i = 0; i < bomberMan; i++) {
			character = new BomberManCharacter(waveCharacterGTantra, waveVechicalGTantra, gTantraEffects, background);
			this.fillBomberManParameter(character);
		}
		
		for (int i = 0; i < vehical; i++) {
			character = new VehicalCharacter(waveCharacterGTantra, waveVechicalGTantra, gTantraEffects, background);
			this.fillVehicalParameter(character);
		}
		
		for (int i = 0; i < bike; i++) {
			character = new BikeCharacter(waveCharacterGTantra, waveVechicalGTantra, gTantraEffects, background);
			this.fillBikeParameter(character);
		}
		
		
		for (int i = 0; i < tank; i++) {
			character = new TankCharacter(waveCharacterGTantra, waveVechicalGTantra, gTantraEffects, background);
			this.fillTankParameter(character);
		}
		
		for (int i = 0; i < helicoptor; i++) {
			character = new HelicoptorCharacter(waveCharacterGTantra, waveVechicalGTantra, gTantraEffects, background);
			this.fillHelicoptorParameter(character);
		}
		
	}
	
	/**
	 * Returns the live queue itself, so changes made by the caller affect what getWaveCharacter
	 * releases.
	 */
	public Vector getWave(){
		return wave;
	}

	/**
	 * Places the character on a random spawn tile and converts the tile to pixels; if
	 * Constants.TILE_WIDTH were 16, column 3 would give x1 = 48. Setting x2 and y2 equal to x1 and
	 * y1 makes the start and end points coincide until movement updates them.
	 * currentMapSpawnPointCol must already be filled by SpawnPointeFinder.
	 */
	private void fillSoldierParameter(com.garlevel.defendthebunker2.view.Characters.Character character) {
		int random  = Util.getRandomNumber(0, currentMapSpawnPointCol.length);
		character.setCurrentTileCol(currentMapSpawnPointCol[random]);
		character.setCurrentTileRow(currentMapSpawnPointRow[random]);
		character.setCharacter_x1(character.getCurrentTileCol() * Constants.TILE_WIDTH);
		character.setCharacter_y1(character.getCurrentTileRow() * Constants.TILE_HEIGHT);
		character.setCharacter_x2(character.getCharacter_x1());
		character.setCharacter_y2(character.getCharacter_y1());
		character.setTypeOfCharacter(Constants.FRAME_ID_SOLDIER);
		character.setWaveCharacterCurrentDiraction(4);
		wave.addElement(character);
	}
	
	/**
	 * Same placement as soldiers, including the soldier frame id as type.
	 */
	private void fillBomberManParameter(com.garlevel.defendthebunker2.view.Characters.Character character) {
		int random  = Util.getRandomNumber(0, currentMapSpawnPointCol.length);
		character.setCurrentTileCol(currentMapSpawnPointCol[random]);
		character.setCurrentTileRow(currentMapSpawnPointRow[random]);
		character.setCharacter_x1(character.getCurrentTileCol() * Constants.TILE_WIDTH);
		character.setCharacter_y1(character.getCurrentTileRow() * Constants.TILE_HEIGHT);
		character.setCharacter_x2(character.getCharacter_x1());
		character.setCharacter_y2(character.getCharacter_y1());
		character.setTypeOfCharacter(Constants.FRAME_ID_SOLDIER);
		character.setWaveCharacterCurrentDiraction(4);
		wave.addElement(character);
	}
	
	/**
	 * Same placement as the other types, but the type is set to the negative frame width of the
	 * vehicle front frame rather than the soldier frame id.
	 */
	private void fillVehicalParameter(com.garlevel.defendthebunker2.view.Characters.Character character) {
		int random  = Util.getRandomNumber(0, currentMapSpawnPointCol.length);
		character.setCurrentTileCol(currentMapSpawnPointCol[random]);
		character.setCurrentTileRow(currentMapSpawnPointRow[random]);
		character.setCharacter_x1(character.getCurrentTileCol() * Constants.TILE_WIDTH);
		character.setCharacter_y1(character.getCurrentTileRow() * Constants.TILE_HEIGHT);
		character.setCharacter_x2(character.getCharacter_x1());
		character.setCharacter_y2(character.getCharacter_y1());
		character.setTypeOfCharacter(-waveVechicalGTantra.getFrameWidth(Constants.FRAME_ID_VEHICAL_FRONT));
		character.setWaveCharacterCurrentDiraction(4);
		wave.addElement(character);
	}
	
	
	
	/**
	 * Same placement and soldier frame id as soldiers.
	 */
	private void fillBikeParameter(com.garlevel.defendthebunker2.view.Characters.Character character) {
		int random  = Util.getRandomNumber(0, currentMapSpawnPointCol.length);
		character.setCurrentTileCol(currentMapSpawnPointCol[random]);
		character.setCurrentTileRow(currentMapSpawnPointRow[random]);
		character.setCharacter_x1(character.getCurrentTileCol() * Constants.TILE_WIDTH);
		character.setCharacter_y1(character.getCurrentTileRow() * Constants.TILE_HEIGHT);
		character.setCharacter_x2(character.getCharacter_x1());
		character.setCharacter_y2(character.getCharacter_y1());
		character.setTypeOfCharacter(Constants.FRAME_ID_SOLDIER);
		character.setWaveCharacterCurrentDiraction(4);
		wave.addElement(character);
	}
	
	
	/**
	 * Same placement and soldier frame id as soldiers.
	 */
	private void fillTankParameter(com.garlevel.defendthebunker2.view.Characters.Character character) {
		int random  = Util.getRandomNumber(0, currentMapSpawnPointCol.length);
		character.setCurrentTileCol(currentMapSpawnPointCol[random]);
		character.setCurrentTileRow(currentMapSpawnPointRow[random]);
		character.setCharacter_x1(character.getCurrentTileCol() * Constants.TILE_WIDTH);
		character.setCharacter_y1(character.getCurrentTileRow() * Constants.TILE_HEIGHT);
		character.setCharacter_x2(character.getCharacter_x1());
		character.setCharacter_y2(character.getCharacter_y1());
		character.setTypeOfCharacter(Constants.FRAME_ID_SOLDIER);
		character.setWaveCharacterCurrentDiraction(4);
		wave.addElement(character);
	}
	
	
	/**
	 * Same placement and soldier frame id as soldiers.
	 */
	private void fillHelicoptorParameter(com.garlevel.defendthebunker2.view.Characters.Character character) {
		int random  = Util.getRandomNumber(0, currentMapSpawnPointCol.length);
		character.setCurrentTileCol(currentMapSpawnPointCol[random]);
		character.setCurrentTileRow(currentMapSpawnPointRow[random]);
		character.setCharacter_x1(character.getCurrentTileCol() * Constants.TILE_WIDTH);
		character.setCharacter_y1(character.getCurrentTileRow() * Constants.TILE_HEIGHT);
		character.setCharacter_x2(character.getCharacter_x1());
		character.setCharacter_y2(character.getCharacter_y1());
		character.setTypeOfCharacter(Constants.FRAME_ID_SOLDIER);
		character.setWaveCharacterCurrentDiraction(4);
		wave.addElement(character);
	}
	
	
	/**
	 * Returns true when play should continue with the next wave and false when a listener was told
	 * the level or the whole game is done. A wave id of -1, or any id below the level's last wave
	 * index, is incremented: with 3 waves, id 1 becomes 2 and true is returned, while id 2 meets
	 * the last-index test. Without a listener the last wave returns true and the id is not
	 * incremented.
	 */
	public boolean levelIncremental(){
		if(Constants.USER_CURRENT_MAP_ID <= Constants.TOTAL_AVALALE_MAP){
			if(Constants.USER_CURRENT_WAVE_ID != -1 && Constants.USER_CURRENT_WAVE_ID >= levelsArray[Constants.USER_CURRENT_LEVEL_ID].length - 1){
				// A level below the last index in levelsArray reports a single level complete; the
				// last level reports all levels complete.
				if(Constants.USER_CURRENT_LEVEL_ID < levelsArray.length - 1){
					if(levelsListner != null){
						levelsListner.onSingleLevelComplete(Constants.USER_CURRENT_MAP_ID, Constants.USER_CURRENT_WAVE_ID);
						return false;
					}
				}else{
					if(levelsListner != null){
						levelsListner.onAllLevelComplete(Constants.USER_CURRENT_MAP_ID);
						return false;
					}
				}		
			}else{
				Constants.USER_CURRENT_WAVE_ID++;
			}
		}
		return true;
	}

	/**
	 * Index of the enemy type whose help loadWave most recently triggered, or -1.
	 */
	public int getShowHelpOfCharacterID() {
		return showHelpOfCharacterID;
	}


	public int[][] getCharacterHelpArray() {
		return characterHelpArray;
	}


	/**
	 * Returns the level of the last successful loadWave for any valid map id, and -1 for a map id
	 * above Constants.TOTAL_AVALALE_MAP.
	 */
	public int getCurrentLevel(int mapId){
		if(mapId <= Constants.TOTAL_AVALALE_MAP){
			return lastPlayedLevel;
		}else{
			return -1;
		}
	}
	
	/**
	 * The level argument is not read; the last loaded wave index comes back for any valid map id.
	 */
	public int getCurrentWave(int mapId, int level){
		if(mapId <= Constants.TOTAL_AVALALE_MAP){
			return lastPlayedWave;
		}else{
			return -1;
		}
	}
	
	/**
	 * Indexes heartForLevels by level; the map id only selects between that value and -1.
	 */
	public int getCurrentLevelHearts(int level,int mapId){
		if(mapId <= Constants.TOTAL_AVALALE_MAP){
			return heartForLevels[level] ;
		}else{
			return -1;
		}
	}
	
	/**
	 * Indexes moneyForLevels by level; the map id only selects between that value and -1.
	 */
	public int getCurrentLevelMoney(int level,int mapId){
		if(mapId <= Constants.TOTAL_AVALALE_MAP){
			return moneyForLevels[level] ;
		}else{
			return -1;
		}
	}
	
	
	public int getTotalLevels() {
		return levelsArray.length;
	}
	
	public int getTotalWave(int level) {
		return levelsArray[level].length;
	}
	
	public int getWeaponsAvailabeForLevels(int level) {
		return weaponsAvailabeForLevels[level];
	}
	
	/**
	 * Map id for a level, taken from mapAsPerLevel; getBunkerX and getBunkerY call it with the
	 * current level.
	 */
	public int getCurrentMapID(int level){
		return mapAsPerLevel[level]; 
	}
	
	public int getCurrentMapTargetRow(){
		return currentMapTargetRow; 
	}
	public int getCurrentMapTargetCol(){
		return currentMapTargetCol; 
	}
	
	public int[] getWeaponsFighterAvailabeForLevels() {
		return weaponsFighterAvailabeForLevels;
	}

	public int[] getWeaponsMinesAvailabeForLevels() {
		return weaponsMinesAvailabeForLevels;
	}
	
	public int[] getMapAsPerLevel() {
		return mapAsPerLevel;
	}

	public void setMAX_MINES_AVAILABLE(int maxMinesAvailable) {
		MAX_MINES_AVAILABLE = maxMinesAvailable;
	}

	public int getMAX_MINES_AVAILABLE() {
		return MAX_MINES_AVAILABLE;
	}

	public void setMAX_FIGHTER_AVAILABLE(int maxFighterAvailable) {
		MAX_FIGHTER_AVAILABLE = maxFighterAvailable;
	}

	public int getMAX_FIGHTER_AVAILABLE() {
		return MAX_FIGHTER_AVAILABLE;
	}

	/**
	 * Consumes one fighter use and returns true while any remain; at zero it returns false and the
	 * count stays at zero.
	 */
	public boolean usingFighter(){
		if(getMAX_FIGHTER_AVAILABLE() >0){
			MAX_FIGHTER_AVAILABLE--;
			return true;
		}	
		return false;
	}

	/**
	 * Consumes one mine use the same way as usingFighter.
	 */
	public boolean usingMines(){
		if(getMAX_MINES_AVAILABLE() >0){
			MAX_MINES_AVAILABLE--;
			return true;
		}	
		return false;
	}

	public int getMoneyForLevels(int level) {
		return moneyForLevels[level];
	}
	
	public int[] getCurrentMapSpawnPointCol(){
		return currentMapSpawnPointCol;
	}

	public int[] getCurrentMapSpawnPointRow(){
		return currentMapSpawnPointRow;
	}
	
	
	public int[] getCurrentMapCharacterPathCol() {
		return currentMapCharacterPathCol;
	}

	public int[] getCurrentMapCharacterPathRow() {
		return currentMapCharacterPathRow;
	}

	public int getHeartForLevels(int level) {
		return heartForLevels[level];
	}
	
	/**
	 * Scans every tile column by column, and within each column row by row, collecting path tiles
	 * and spawn tiles. The target is the first target tile met in that order, i.e. lowest column,
	 * then lowest row. It needs at least one spawn tile, since the cursor is then moved to spawn
	 * entry 0.
	 */
	public void SpawnPointeFinder() {
		Vector colSpawnPointVector = new Vector();
		Vector rowSpawnPointVector = new Vector();
		Vector colCharacterPathVector = new Vector();
		Vector rowCharacterPathVector = new Vector();
		currentMapTargetCol = -1;
		currentMapTargetRow = -1;
		
		for (int i = 0; i < Constants.TOTOAL_NUMBER_OF_TILE_COLUMNS; i++) {
			for (int j = 0; j < Constants.TOTOAL_NUMBER_OF_TILE_ROW; j++) {
				if(TowerEngine.getInstance().isOnCharacterPathTile(i, j)){
					colCharacterPathVector.addElement(new Integer(i));
					rowCharacterPathVector.addElement(new Integer(j));
				}		
				// Spawn and target tiles are recognised by their tile index on map layer 2.
				if(Constants.SPAWN_TILE_ID == background.getBgTileInfo().getTileIndex(i, j, Constants.MAP_LAYER_ID_2)){
					colSpawnPointVector.addElement(new Integer(i));
					rowSpawnPointVector.addElement(new Integer(j));
				}
				if(currentMapTargetCol == -1 && (Constants.PATH_TARGET_TILE_ID == background.getBgTileInfo().getTileIndex(i, j, Constants.MAP_LAYER_ID_2))){
					currentMapTargetCol= i;
					currentMapTargetRow = j;
				}
			}	
		}
		// The Integer vectors are copied into plain int arrays by converting each element to a
		// string and parsing it back.
		currentMapSpawnPointCol = new int[colSpawnPointVector.size()];
		currentMapSpawnPointRow = new int[rowSpawnPointVector.size()];
		
		for (int j = 0; j < rowSpawnPointVector.size(); j++) {
			currentMapSpawnPointCol[j] = Integer.parseInt(""+(Integer)colSpawnPointVector.elementAt(j));
			currentMapSpawnPointRow[j] = Integer.parseInt(""+(Integer)rowSpawnPointVector.elementAt(j));
		}
		
		currentMapCharacterPathCol = new int[colCharacterPathVector.size()];
		currentMapCharacterPathRow = new int[colCharacterPathVector.size()];
		for (int i = 0; i < rowCharacterPathVector.size(); i++) {
			rowCharacterPathVector.elementAt(i);
			currentMapCharacterPathCol[i] = Integer.parseInt(""+(Integer)colCharacterPathVector.elementAt(i));
			currentMapCharacterPathRow[i] = Integer.parseInt(""+(Integer)rowCharacterPathVector.elementAt(i));
		}
		
		// The cursor starts on the first spawn tile found by the scan.
		Constants.CURSOR_CURRENT_COL_TILE = currentMapSpawnPointCol[0];
		Constants.CURSOR_CURRENT_ROW_TILE = currentMapSpawnPointRow[0];
		
		// For maps 2 and 3 the cursor is pushed half a screen width to the right, in tiles, and
		// the map is updated there before the cursor goes back; other maps do the same vertically.
		// If SCREEN_WIDTH were 240 and TILE_WIDTH 16, the shift would be 120 / 16 = 7 columns. The
		// shift is skipped when it would pass the last column or row.
		if(Constants.USER_CURRENT_MAP_ID == 2 || Constants.USER_CURRENT_MAP_ID == 3){
			int val = ((Constants.SCREEN_WIDTH>>1)/Constants.TILE_WIDTH);
			if((val + Constants.CURSOR_CURRENT_COL_TILE) < Constants.TOTOAL_NUMBER_OF_TILE_COLUMNS){
				Constants.CURSOR_CURRENT_COL_TILE += val; 
				TowerEngine.getInstance().getBackground().updateMap();
				
				Constants.CURSOR_CURRENT_COL_TILE -= val;
			}
		}else{
			int val = ((Constants.SCREEN_HEIGHT>>1)/Constants.TILE_HEIGHT);
			if(Constants.CURSOR_CURRENT_ROW_TILE + val < Constants.TOTOAL_NUMBER_OF_TILE_ROW){
				Constants.CURSOR_CURRENT_ROW_TILE += val; 
				TowerEngine.getInstance().getBackground().updateMap();
				
				Constants.CURSOR_CURRENT_ROW_TILE -= val;
			}
		}
		
		
		// Final update with the cursor back on the first spawn tile.
		TowerEngine.getInstance().getBackground().updateMap();
	}
	
	/**
	 * Called repeatedly during a wave. Each call with a non-empty queue raises the counter and
	 * picks a random queued character, or index 0 when only one remains. The pick is released only
	 * when the counter is a multiple of 10, or of 25 for a tank. A tank picked at counter 10 stays
	 * queued, and a non-tank picked at 20 is released, so tanks wait for a call where the counter
	 * reaches 25 while they are the pick.
	 */
	public void getWaveCharacter() {
		if(wave.size() != 0){
			counter++;
			int random = 0;
			if(wave.size() > 1){
				random = Util.getRandomNumber(0, wave.size());
			}
			com.garlevel.defendthebunker2.view.Characters.Character character = (com.garlevel.defendthebunker2.view.Characters.Character) wave.elementAt(random);
			int counterNum = 10;
			if(character instanceof TankCharacter){
				counterNum = 25;
			}
			if((counter%counterNum) == 0){
				counter = 0;
				// The released character joins the engine's live vector, is placed in sort order
				// by BinaryInsertionSort, and only then leaves the queue.
				TowerEngine.getInstance().getWaveCharacterVector().addElement(character);
				BinaryInsertionSort.binaryInsertion(character);
				wave.removeElementAt(random);
			}
		}
		
		//start fighter help
		if(FighterMinesWeaponPopup.figthterHelpShown == false){
			if(isXpForFighterHelpAvailable() == true){
				if(TowerEngine.getInstance().getWaveCharacterVector().size() >= 1){
					if(Constants.USER_CURRENT_LEVEL_ID == FIGHTER_HELP_LEVEL_NO && Constants.USER_CURRENT_WAVE_ID == FIGHTER_HELP_WAVE_NO){
						if(wave.size() == 0){
							FighterMinesWeaponPopup.figthterHelpShown = true;
							TowerDefenderMidlet.getTowerDefenderMidlet().saveRMS(0);
							FighterMinesWeaponPopup.getInstance().setFighterHelpProperty();
							if(FighterMinesWeaponPopup.getInstance().isPopupOpen() == false && FighterMinesWeaponPopup.getInstance().isPopupOpening() == false){
								FighterMinesWeaponPopup.getInstance().setPopupOpening(true);
							}
							TowerEngine.setEngineState(Constants.INGAME_HELP_FIGHTER_STATE);
						}	
					}	
				}
			}
		}
		//end fighter help
		
		
		//start mines help
		if(Constants.USER_CURRENT_LEVEL_ID == MINES_HELP_LEVEL_NO && isXpForMinesHelpAvailable() == true){
			if(Constants.USER_CURRENT_WAVE_ID == MINES_HELP_WAVE_NO){
				if(wave.size() == 0){
					if(FighterMinesWeaponPopup.minesHelp1Shown == false){
						FighterMinesWeaponPopup.minesHelp1Shown = true;
						TowerDefenderMidlet.getTowerDefenderMidlet().saveRMS(0);
						FighterMinesWeaponPopup.getInstance().setMinesHelpProperty1();
						if(FighterMinesWeaponPopup.getInstance().isPopupOpen() == false && FighterMinesWeaponPopup.getInstance().isPopupOpening() == false){
							FighterMinesWeaponPopup.getInstance().setPopupOpening(true);
						}
						TowerEngine.setEngineState(Constants.INGAME_HELP_MINES_STATE);
					}else if(TowerEngine.getEngineState() != Constants.INGAME_WEAPON_PLANTING_STATE && TowerEngine.getEngineState() != Constants.INGAME_HELP_MINES_STATE && FighterMinesWeaponPopup.minesHelp2Shown == false){
						
						FighterMinesWeaponPopup.minesHelp2Shown = true;
						TowerDefenderMidlet.getTowerDefenderMidlet().saveRMS(0);
						FighterMinesWeaponPopup.getInstance().setMinesHelpProperty2();
						if(FighterMinesWeaponPopup.getInstance().isPopupOpen() == false && FighterMinesWeaponPopup.getInstance().isPopupOpening() == false){
							FighterMinesWeaponPopup.getInstance().setPopupOpening(true);
						}
						TowerEngine.setEngineState(Constants.INGAME_HELP_MINES_STATE);
					}
				}
			}
		}
		//end mines help
		
		
		
		
		//start gold coins purchase help
		if((TowerEngine.getInstance().getEngineState() != Constants.INGAME_WAVE_COMING)){
			if( (PopupManager.goldCoinsPurchaseHelpShown == false)){
				if(Constants.USER_CURRENT_LEVEL_ID == GOLD_COIN_PURCHASE_HELP_LEVEL_NO 
						&& Constants.USER_CURRENT_WAVE_ID == GOLD_COIN_PURCHASE_HELP_WAVE_NO){
						PopupManager.goldCoinsPurchaseHelpShown = true;
						TowerDefenderMidlet.getTowerDefenderMidlet().saveRMS(0);
						PopupManager.getInstance().setState(PopupManager.POPUP_GOLD_COINS_PURCHASE_HELP);
						TowerEngine.setEngineState(Constants.INGAME_POPUP_STATE);
				}	
			}
		}
		//end gold coins purchase help
	}
	
	
	/**
	 * True when the shop XP is at least the fighter purchase cost; this gates the fighter help.
	 */
	private boolean isXpForFighterHelpAvailable() {
		if(ShopConstance.SHOP_CURRENT_XP >= ShopConstance.FIGHTER_PURCHASE_COST){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * True when the shop XP is at least the mines purchase cost; this gates the mines help.
	 */
	private boolean isXpForMinesHelpAvailable() {
		if(ShopConstance.SHOP_CURRENT_XP >= ShopConstance.MINES_PURCHASE_COST){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * A wave counts as complete only when nothing is left to release and no released enemy remains
	 * in the engine's live vector.
	 */
	public boolean isWaveComplete(){
		if (wave.size() == 0 && TowerEngine.getInstance().getWaveCharacterVector().size() == 0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Clears the six shared map collections held in Constants.
	 */
	public void clearMap() {
		Constants.MAP_1.clear();
		Constants.MAP_2.clear();
		Constants.MAP_3.clear();
		Constants.MAP_4.clear();
		Constants.MAP_5.clear();
		Constants.MAP_6.clear();

	}

	/**
	 * Pixel x of the current level's bunker: level 0 uses map 0, tile column 13, so the result is
	 * 13 times Constants.TILE_WIDTH. A map id beyond the table returns 0.
	 */
	public int getBunkerX() {
		if(getCurrentMapID(Constants.USER_CURRENT_LEVEL_ID) <  BUNKER_X_POS_AS_PER_MAPS.length){
			return BUNKER_X_POS_AS_PER_MAPS[getCurrentMapID(Constants.USER_CURRENT_LEVEL_ID)] * Constants.TILE_WIDTH;
		}
		return 0;
	}

	/**
	 * Pixel y of the current level's bunker, computed the same way from the row table and
	 * Constants.TILE_HEIGHT, with 0 for a map id beyond the table.
	 */
	public int getBunkerY() {
		if(getCurrentMapID(Constants.USER_CURRENT_LEVEL_ID) <  BUNKER_Y_POS_AS_PER_MAPS.length){
			return BUNKER_Y_POS_AS_PER_MAPS[getCurrentMapID(Constants.USER_CURRENT_LEVEL_ID)] * Constants.TILE_HEIGHT;
		}
		return 0;
	}
	
}
