package com.garlevel.defendthebunker2;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The start of the program here: runs the game as a device would and plays a script of input.
 * mvn -q test -Dtest=Play -Dplay=src/test/resources/play/start.txt
 * Script lines: tap x y | drag x1 y1 x2 y2 | back | background | wait ms | shot name |
 * dialog positive|negative|neutral ; '#' starts a comment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Play {

	@Test
	public void play() throws Exception {
		// Without -Dplay the start script runs.
		String script = System.getProperty("play", "src/test/resources/play/start.txt");
		Host host = new Host().start();
		for (String line : Files.readAllLines(Paths.get(script))) {
			// A blank line splits to one empty word, so w[0] is empty rather than missing.
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			switch (w[0]) {
			// A missing or non-numeric argument throws and ends the run.
			case "tap": host.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
			case "drag": host.drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])); break;
			case "back": host.back(); break;
			case "background": host.background(); break;
			case "wait": host.waitMs(Long.parseLong(w[1])); break;
			case "shot": System.out.println("saved " + host.shot(w[1])); break;
			case "dialog": host.dialog(w[1]); break;
			// An unknown command stops the script rather than being skipped.
			default: throw new IllegalArgumentException("unknown command: " + line);
			}
		}
		// The activity is left paused when the script ends.
		host.controller.pause();
	}
}
