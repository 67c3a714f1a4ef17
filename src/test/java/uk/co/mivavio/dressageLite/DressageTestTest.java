/*
 * Exercises DressageTest directly. It covers writing and re-reading a test holding one of each
 * movement type, and refusing a newer version, broken XML or a missing file. It also covers moving
 * between, adding and deleting steps, and advancing playback time through movements and steps. The
 * round trip requires that saving a loaded test reproduces the first file character for character.
 * The last two tests start from the sample short test copied to s.xml, whose content fixes the
 * step counts, letters, headings and timings asserted.
 */
package uk.co.mivavio.dressageLite;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.SAXException;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Saving and loading tests, and a test's steps, position and playback time. */
@RunWith(RobolectricTestRunner.class)
public class DressageTestTest {
	/**
	 * Fills in the fields most movements need here: start and end letter, facing 270 and a rein
	 * side. All other fields keep the MovementSettings defaults.
	 */
	private static MovementSettings at(ArenaPoint start, ArenaPoint end, Side direction) {
		MovementSettings s = new MovementSettings();
		s.setStartLetter(start);
		s.setEndLetter(end);
		s.setFacing(270);
		s.setDirection(direction);
		return s;
	}

	/**
	 * Reads the whole saved file as UTF-8 text, so two saves can be compared exactly.
	 */
	private static String file(String name) throws Exception {
		return new String(Files.readAllBytes(AppHelper.getFileStreamPath(name).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void everyMovementTypeRoundTrips() throws Exception {
		// As in the app, ArenaSize is set up before ArenaPoint, which its constants use.
		DressageTest test = new DressageTest("all.xml", ArenaSize.SHORT);
		ArenaPoint a = ArenaPoint.A_SHORT, x = ArenaPoint.X_SHORT, c = ArenaPoint.C_SHORT, b = ArenaPoint.B_SHORT;
		// This first movement sets every optional field. The round trip then covers a description
		// with XML special characters, a lateral mode, counter canter, changes and strides.
		MovementSettings mode = at(a, x, Side.RIGHT);
		mode.setDescription("first <&> \"line\"");
		mode.setLateralMode(Movement.SHOULDER_IN);
		mode.setCounterCanter(true);
		mode.setChanges(3);
		mode.setStrides(2);
		test.addMovement(new LineStep(true, mode));
		test.addMovement(new LineStep(false, at(c, ArenaPoint.M_SHORT, Side.RIGHT)));
		test.addMovement(new CircleMovement(10f, at(x, x, Side.LEFT)));
		test.addMovement(new CircleWithPaceChangeMovement(GaitType.WORKING_CANTER, 15f, at(b, b, Side.RIGHT)));
		test.addMovement(new HalfCircleMove(at(b, x, Side.LEFT)));
		test.addMovement(new HalfCircleWithPaceChangeMove(GaitType.FREE_WALK, at(b, x, Side.RIGHT)));
		// The one addStep splits the movements into two steps, 6 before it and 17 after. The load
		// below checks these as 2 steps and 23 movements.
		test.addStep();
		test.addMovement(new SerpentineMovement(3, SerpentineMovement.SerpentineWidth.HALF, at(a, c, Side.LEFT)));
		test.addMovement(new ZigzagElement(3, 5, 4, at(c, a, Side.RIGHT)));
		test.addMovement(new LoopStep(5f, at(ArenaPoint.K_SHORT, ArenaPoint.H_SHORT, Side.LEFT)));
		test.addMovement(new PirouetteMovement(180, at(x, x, Side.LEFT)));
		test.addMovement(new TurnOnHaunchesMovement(90, at(x, x, Side.RIGHT)));
		test.addMovement(new EnterArenaMovement(at(a, a, Side.LEFT)));
		test.addMovement(new AnnotationElement("L", "a note", at(x, x, Side.LEFT)));
		test.addMovement(new HaltImmobilityMove(4, at(x, x, Side.LEFT)));
		test.addMovement(new HaltImmobilitySaluteMove(at(x, x, Side.LEFT)));
		test.addMovement(new StepsOfMovement(8, 10, at(x, x, Side.LEFT)));
		test.addMovement(new ReinbackMovement(at(x, x, Side.LEFT)));
		test.addMovement(new PiaffeMovement(10, 12, at(x, x, Side.LEFT)));
		test.addMovement(new SimpleChangeOfLegMovement(at(x, x, Side.LEFT)));
		test.addMovement(new SimpleChangeOfLegThroughTrotMovement(at(x, x, Side.LEFT)));
		test.addMovement(new FlyingChangeOfLegMove(at(x, x, Side.LEFT)));
		test.addMovement(new GiveAndRetakeReinsMove(at(x, x, Side.LEFT)));
		test.addMovement(new LeaveArenaStep(at(c, c, Side.LEFT)));
		test.save();
		String written = file("all.xml");

		DressageTest loaded = new DressageTest("all.xml");
		assertEquals(2, loaded.getStepCount());
		assertEquals(23, loaded.getMovementRefs().size());
		assertEquals(ArenaSize.SHORT, loaded.getArena());
		// Re-saving what was loaded must give the same text, so any attribute dropped or changed
		// in parsing shows up as a mismatch.
		loaded.save();
		assertEquals(written, file("all.xml"));
		// Twenty-two element names cover 23 movements, because Line is used twice. The space after
		// each name keeps "HaltImmobility" from matching inside "HaltImmobilitySalute".
		for (String type : new String[] { "Line", "Circle", "CircleWithPaceChange", "HalfCircle", "HalfCircleWithPaceChange",
				"Serpentine", "Zigzag", "Loop", "Pirouette", "TurnOnHaunches", "EnterArena", "Annotation", "HaltImmobility",
				"HaltImmobilitySalute", "StepsOf", "Reinback", "Piaffe", "SimpleChangeOfLeg", "SimpleChangeOfLegThroughTrot",
				"FlyingChangeOfLeg", "GiveAndRetakeReins", "LeaveArena" })
			assertTrue(type, written.contains("<" + type + " "));
		// The quotes, angle brackets and ampersand survive writing and reading back unchanged.
		assertEquals("first <&> \"line\"", loaded.getMovementRefs().get(0).getDescription());
		// The description ends with the mode summary. Changes 3 and strides 2 give "3 flying
		// changes every 2 strides".
		assertTrue(loaded.getMovementRefs().get(0).describe().endsWith(", Shoulder-in, counter canter, 3 flying changes every 2 strides"));
	}

	@Test
	public void newerVersionMalformedAndMissingFilesAreRefused() throws Exception {
		// Version 2 is newer than the version 1 accepted in TestListActivityTest, so it raises the
		// version exception rather than a parse error.
		AppHelper.writeStringToFile("<test version=\"2\" arena=\"LONG\"><step/></test>", "newer.xml");
		try {
			new DressageTest("newer.xml");
			fail();
		} catch (DressageTest.TestVersionException expected) {
		}
		// The step element is never closed, so the parser fails.
		AppHelper.writeStringToFile("<test version=\"1\" arena=\"LONG\"><step>", "broken.xml");
		try {
			new DressageTest("broken.xml");
			fail();
		} catch (SAXException expected) {
		}
		try {
			// A missing file surfaces as FileNotFoundException, not as either exception above.
			new DressageTest("missing.xml");
			fail();
		} catch (FileNotFoundException expected) {
		}
	}

	@Test
	public void stepsAreNavigatedAddedAndDeleted() throws Exception {
		AppHelper.copyAssetToInternal("Sample short test.xml", "s.xml");
		DressageTest test = new DressageTest("s.xml");
		// The sample has 6 steps, and step numbers start at 1.
		assertEquals(6, test.getStepCount());
		assertEquals(1, test.getCurrentStepNumber());
		// Stepping back from step 1, and forward from step 6 below, leaves the number where it
		// was.
		test.previousStep();
		assertEquals(1, test.getCurrentStepNumber());
		test.setCurrentStepNumber(6);
		test.nextStep();
		assertEquals(6, test.getCurrentStepNumber());

		test.setCurrentStepNumber(2);
		// addStep inserts a step after the current one and makes it current, so step 2 becomes 3
		// and the count goes from 6 to 7.
		test.addStep();
		assertEquals(3, test.getCurrentStepNumber());
		assertEquals(7, test.getStepCount());
		assertTrue(test.getCurrentStep().isEmpty());
		// An empty step leaves the rider where step 2 ended.
		assertEquals(ArenaPoint.K_SHORT, test.getCurrentPoint());
		test.addMovement(new ReinbackMovement(at(ArenaPoint.K_SHORT, ArenaPoint.K_SHORT, Side.LEFT)));
		assertEquals(1, test.getCurrentStep().getMovements().size());
		// Deleting removes the one movement just added, leaving the step empty again.
		test.deleteMovement();
		assertTrue(test.getCurrentStep().isEmpty());

		// newFirstStep puts a step in front and makes it current. The count becomes 8, and the
		// position is the start, A with heading 270. The step after it is the old step 1, which
		// ends at X.
		test.newFirstStep();
		assertEquals(1, test.getCurrentStepNumber());
		assertEquals(8, test.getStepCount());
		assertEquals(ArenaPoint.A_SHORT, test.getCurrentPoint());
		assertEquals(270, test.getHeading());
		test.nextStep();
		assertEquals(ArenaPoint.X_SHORT, test.getCurrentPoint());
		assertEquals(270, test.getHeading());
	}

	@Test
	public void timePassesIntoTheNextStepAndTheLastStepRepeats() throws Exception {
		AppHelper.copyAssetToInternal("Sample short test.xml", "s.xml");
		DressageTest test = new DressageTest("s.xml");
		// Step 1: enter arena (1 s), A-X at 10 m/s (2 s), salute (1 s).
		assertTrue(test.getCurrentMovement() instanceof EnterArenaMovement);
		// 1500 ms is the 1 s entry plus 0.5 s into the line. false means playback is still within
		// the step.
		assertFalse(test.advanceTime(1500));
		assertTrue(test.getCurrentMovement() instanceof LineStep);
		// 2000 ms more makes 3500 ms, half a second into the salute.
		assertFalse(test.advanceTime(2000));
		assertTrue(test.getCurrentMovement() instanceof HaltImmobilitySaluteMove);
		// 1000 ms more makes 4500 ms, past the step's 4 s. true reports the change of step, and
		// the time then reads 0 in step 2.
		assertTrue(test.advanceTime(1000));
		assertEquals(2, test.getCurrentStepNumber());
		assertEquals(0, test.getTime());

		test.setCurrentStepNumber(6);
		// From the last step, even a long advance returns true but stays on step 6 with the time
		// back at 0, so the last step plays again.
		assertTrue(test.advanceTime(100000));
		assertEquals(6, test.getCurrentStepNumber());
		assertEquals(0, test.getTime());

		// The new step has no movements. Advancing by 0 keeps it, but advancing by any time at all
		// ends it.
		test.addStep();
		assertNull(test.getCurrentMovement());
		assertFalse(test.advanceTime(0));
		assertTrue(test.advanceTime(1));
	}
}
