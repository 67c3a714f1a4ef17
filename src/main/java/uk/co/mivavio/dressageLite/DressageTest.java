package uk.co.mivavio.dressageLite;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A dressage test kept in the app's private files: an arena and a list of steps, each a
 * MovementSequence. Steps are numbered from 1. The file is a "test" element (version, arena) of
 * "step" elements, each holding the elements that Movement2.writeXml writes.
 */
public class DressageTest {
	/** The newest file version this app reads and the one it writes. */
	public static final int VERSION = 1;

	private final String testName;
	private ArenaSize arena;
	private ArrayList<MovementSequence> steps = new ArrayList<MovementSequence>();
	private int currentStep;
	private long time;

	/** Thrown for a test file written by a newer version of the app. */
	public static class TestVersionException extends Exception {
		TestVersionException(int version) {
			// The version is added so the message shows which file version was refused.
			super(AppHelper.getString(R.string.TestVersionMoreRecent) + " (" + version + ")");
		}
	}

	/** A new test of one empty step, not yet saved. */
	public DressageTest(String testName, ArenaSize arena) {
		this.testName = testName;
		this.arena = arena;
		// A test always holds at least one step. getCurrentStep and setCurrentStepNumber rely on
		// this.
		steps.add(new MovementSequence());
		resetTime();
	}

	/** Reads the named test from the app's private files. */
	public DressageTest(String testName)
			throws ParserConfigurationException, SAXException, IOException, TestVersionException {
		this.testName = testName;
		// A missing test fails here with an IOException, before any parsing.
		InputStream is = AppHelper.getContext().openFileInput(testName);
		Element root;
		try {
			// The stream is closed in finally whether or not parsing fails.
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
		} finally {
			is.close();
		}
		int version = Integer.parseInt(root.getAttribute("version"));
		// Files of this version or older are read. Only newer ones are refused.
		if (version > VERSION)
			throw new TestVersionException(version);
		arena = ArenaSize.valueOf(root.getAttribute("arena"));
		for (Element stepElement : children(root)) {
			MovementSequence step = new MovementSequence();
			for (Element movement : children(stepElement))
				step.addMovement(readMovement(movement));
			steps.add(step);
		}
		// A file with no step elements still gets one empty step, keeping the at-least-one rule.
		if (steps.isEmpty())
			steps.add(new MovementSequence());
		resetTime();
	}

	/**
	 * Only element children are kept. The whitespace that indent-output writes between tags is
	 * skipped.
	 */
	private static ArrayList<Element> children(Element parent) {
		ArrayList<Element> result = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
				result.add((Element) nodes.item(i));
		}
		return result;
	}

	/** Rebuilds a movement with its own constructor from the attributes Movement2.writeXml wrote. */
	private static Movement2 readMovement(Element e) throws SAXException {
		MovementSettings s = new MovementSettings();
		s.setDescription(e.getAttribute("description"));
		s.setGait(GaitType.valueOf(e.getAttribute("gait")));
		s.setStartLetter(ArenaPoint.valueOf(e.getAttribute("startletter")));
		s.setEndLetter(ArenaPoint.valueOf(e.getAttribute("endletter")));
		s.setFacing(Integer.parseInt(e.getAttribute("startfacing")));
		s.setDirection(Side.valueOf(e.getAttribute("direction")));
		s.setLateralMode(Movement.valueOf(e.getAttribute("lateralmode")));
		s.setCounterCanter(Boolean.parseBoolean(e.getAttribute("countercanter")));
		s.setOnALongRein(Boolean.parseBoolean(e.getAttribute("onalongrein")));
		s.setPassage(Boolean.parseBoolean(e.getAttribute("passage")));
		s.setChanges(Integer.parseInt(e.getAttribute("changes")));
		s.setStrides(Integer.parseInt(e.getAttribute("strides")));
		// Each tag must equal the getTypeName that writeXml wrote, such as "TurnOnHaunches".
		// Renaming one type breaks reading files saved before.
		String type = e.getTagName();
		switch (type) {
		case "Line":
			return new LineStep(Boolean.parseBoolean(e.getAttribute("directly")), s);
		case "Circle":
			return new CircleMovement(Float.parseFloat(e.getAttribute("radius")), s);
		case "CircleWithPaceChange":
			return new CircleWithPaceChangeMovement(GaitType.valueOf(e.getAttribute("endgait")),
					Float.parseFloat(e.getAttribute("radius")), s);
		case "HalfCircle":
			return new HalfCircleMove(s);
		case "HalfCircleWithPaceChange":
			return new HalfCircleWithPaceChangeMove(GaitType.valueOf(e.getAttribute("endgait")), s);
		case "Serpentine":
			return new SerpentineMovement(Integer.parseInt(e.getAttribute("numberloops")),
					SerpentineMovement.SerpentineWidth.valueOf(e.getAttribute("width")), s);
		case "Zigzag":
			return new ZigzagElement(Integer.parseInt(e.getAttribute("numberofhalfpasses")),
					Integer.parseInt(e.getAttribute("width")), Integer.parseInt(e.getAttribute("zigzagstrides")), s);
		case "Loop":
			return new LoopStep(Float.parseFloat(e.getAttribute("size")), s);
		case "Pirouette":
			return new PirouetteMovement(Integer.parseInt(e.getAttribute("angle")), s);
		case "TurnOnHaunches":
			return new TurnOnHaunchesMovement(Integer.parseInt(e.getAttribute("angle")), s);
		case "EnterArena":
			return new EnterArenaMovement(s);
		case "Annotation":
			return new AnnotationElement(e.getAttribute("label"), e.getAttribute("annotation"), s);
		case "HaltImmobility":
			return new HaltImmobilityMove(Integer.parseInt(e.getAttribute("duration")), s);
		case "HaltImmobilitySalute":
			return new HaltImmobilitySaluteMove(s);
		case "StepsOf":
			return new StepsOfMovement(Integer.parseInt(e.getAttribute("minsteps")),
					Integer.parseInt(e.getAttribute("maxsteps")), s);
		case "Reinback":
			return new ReinbackMovement(s);
		case "Piaffe":
			return new PiaffeMovement(Integer.parseInt(e.getAttribute("minsteps")),
					Integer.parseInt(e.getAttribute("maxsteps")), s);
		case "SimpleChangeOfLeg":
			return new SimpleChangeOfLegMovement(s);
		case "SimpleChangeOfLegThroughTrot":
			return new SimpleChangeOfLegThroughTrotMovement(s);
		case "FlyingChangeOfLeg":
			return new FlyingChangeOfLegMove(s);
		case "GiveAndRetakeReins":
			return new GiveAndRetakeReinsMove(s);
		case "LeaveArena":
			return new LeaveArenaStep(s);
		default:
			// Reported to the screen as a parse failure, like malformed XML.
			throw new SAXException("Unknown movement " + type);
		}
	}

	/** Writes the test back to its file in the app's private files. */
	public void save() throws IOException {
		// Rewrites the whole file under the same name.
		OutputStream os = AppHelper.getContext().openFileOutput(testName, Context.MODE_PRIVATE);
		try {
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(os, "UTF-8");
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "test");
			serializer.attribute("", "version", Integer.toString(VERSION));
			serializer.attribute("", "arena", arena.name());
			for (MovementSequence step : steps) {
				serializer.startTag("", "step");
				for (Movement2 movement : step.getMovements())
					movement.writeXml(serializer);
				serializer.endTag("", "step");
			}
			serializer.endTag("", "test");
			serializer.endDocument();
		} finally {
			os.close();
		}
	}

	public ArenaSize getArena() {
		return arena;
	}

	/** Every movement of the test in order, with its step number and its number in the test. */
	public ArrayList<MovementStep> getMovementRefs() {
		ArrayList<MovementStep> refs = new ArrayList<MovementStep>();
		for (int step = 0; step < steps.size(); step++) {
			for (Movement2 movement : steps.get(step).getMovements())
				refs.add(new MovementStep(step + 1, refs.size() + 1, movement));
		}
		return refs;
	}

	public int getStepCount() {
		return steps.size();
	}

	public int getCurrentStepNumber() {
		// currentStep is a 0-based index, while step numbers start at 1.
		return currentStep + 1;
	}

	/** Numbers outside 1..getStepCount() are brought to the nearer end. */
	public void setCurrentStepNumber(int number) {
		// With 3 steps, 0 becomes 1 and 5 becomes 3. Every change of step restarts its timing.
		currentStep = Math.max(0, Math.min(steps.size() - 1, number - 1));
		resetTime();
	}

	public void nextStep() {
		setCurrentStepNumber(getCurrentStepNumber() + 1);
	}

	public void previousStep() {
		setCurrentStepNumber(getCurrentStepNumber() - 1);
	}

	public MovementSequence getCurrentStep() {
		return steps.get(currentStep);
	}

	/** Adds an empty step after the current one and makes it current. */
	public void addStep() {
		steps.add(currentStep + 1, new MovementSequence());
		// The new step sits at index currentStep + 1, which is step number currentStep + 2.
		setCurrentStepNumber(currentStep + 2);
	}

	/** Adds an empty step before all others and makes it current. */
	public void newFirstStep() {
		steps.add(0, new MovementSequence());
		setCurrentStepNumber(1);
	}

	public void addMovement(Movement2 movement) {
		getCurrentStep().addMovement(movement);
		resetTime();
	}

	/** Removes the current step's last movement. */
	public void deleteMovement() {
		getCurrentStep().removeLast();
		resetTime();
	}

	/** The last step up to the current one that holds a movement, or null. */
	private MovementSequence lastRiddenStep() {
		// Empty steps are passed over, so position and facing come from the last movement ridden,
		// even in an earlier step.
		for (int step = currentStep; step >= 0; step--) {
			if (!steps.get(step).isEmpty())
				return steps.get(step);
		}
		return null;
	}

	/** Where the rider is at the end of the current step: at A before any movement. */
	public ArenaPoint getCurrentPoint() {
		MovementSequence step = lastRiddenStep();
		if (step != null)
			return step.getLastEndLetter();
		return arena == ArenaSize.SHORT ? ArenaPoint.A_SHORT : ArenaPoint.A_LONG;
	}

	/** The facing the rider leaves the current step with: into the arena (270) at first. */
	public int getHeading() {
		MovementSequence step = lastRiddenStep();
		if (step != null)
			return step.getLastStartFacing();
		return 270;
	}

	/** Times the current step's movements from 0 and goes back to its start. */
	private void resetTime() {
		time = 0;
		// Puts every movement of the step back to its start position.
		getCurrentStep().advance(0);
	}

	/** Milliseconds into the current step. */
	public long getTime() {
		return time;
	}

	/**
	 * Moves playback on; past the end of the step it goes to the start of the next one (the last
	 * step starts again) and returns true.
	 */
	public boolean advanceTime(long millis) {
		time += millis;
		// A time equal to the end time still belongs to this step.
		if (time <= getCurrentStep().getEndTime())
			return false;
		// On the last step the index stays, so resetTime replays it from the start.
		if (currentStep < steps.size() - 1)
			currentStep++;
		resetTime();
		return true;
	}

	/** The movement ridden at getTime(), or null for an empty step. */
	public Movement2 getCurrentMovement() {
		// The first movement still running at time is returned. Past the end of the step, the last
		// movement is returned.
		Movement2 current = null;
		for (Movement2 movement : getCurrentStep().getMovements()) {
			current = movement;
			if (time < movement.endTime)
				break;
		}
		return current;
	}

	public void updateCurrentStep(long millis) {
		getCurrentStep().animate(millis);
	}
}
