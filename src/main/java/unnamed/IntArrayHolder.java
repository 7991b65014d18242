/*
 * Holds an int array set through a chainable varargs setter, and the array is stored as given.
 */
package unnamed;

public class IntArrayHolder {
	public int [] values;
	public IntArrayHolder setValues(int... values){
		this.values=values;
		return this;
	}
	
	public int[] getValues() {
		return values;
	}
}
