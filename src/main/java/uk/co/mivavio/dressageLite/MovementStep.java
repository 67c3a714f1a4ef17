/*
 * Pairs a movement with its step and movement numbers so that a list entry can show a header line,
 * then the callsheet text and settings summary, and the gait colour.
 */
package uk.co.mivavio.dressageLite;

public class MovementStep {
	private Movement2 movement;
	private int stepNumber;
	private int movementNumber;
	
	public MovementStep(int stepNumber, int movementNumber, Movement2 movement) {
		this.stepNumber = stepNumber;
		this.movementNumber = movementNumber;
		this.movement = movement;
	}
	
	public Movement2 getMovement() {
		return movement;
	}
	
	/**
	 * The summary begins with ", " when it is not empty, so it reads as a continuation of the
	 * callsheet text on the same line.
	 */
	public String describe(){
		return "Step:" + stepNumber
			+ " Movement:" + movementNumber + "\n"
			+ movement.getCallsheetText() 
			+  movement.settings.getSummary();
	}

	public String getDescription() {
		return movement.getDescription();
	}

	public int getGaitColor() {
		return movement.getGait().getColour();
	}
}
