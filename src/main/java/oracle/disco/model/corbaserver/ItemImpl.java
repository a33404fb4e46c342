/*
 * Holds the editable properties of an item element (a data-point flag, an npass flag, a value
 * type, an aggregate flag, a format mask and a formula display string) and lists the functions the
 * item can use for aggregates and totals. Each setter first asks isOnline(); when that is true it
 * calls readOnlyState() and leaves the value alone. Otherwise it stores the value and, except for
 * the formula display string, fires a property change under the property's name. The two list
 * methods look up fixed function ids in the session's model and choose the list by the exact Class
 * stored through setType.
 */
package oracle.disco.model.corbaserver;

import oracle.disco.model.Function;
import oracle.disco.model.Item;

public abstract 
class ItemImpl extends DiscoElementImpl
implements Item
{
	/**
	 * Flags are kept as Boolean objects so the same instances can be passed as old and new values
	 * to firePropertyChange.
	 */
	private 
	Boolean				_dataPoint		= Boolean.FALSE;

	private 
	Boolean				_npass			= Boolean.FALSE;

	private 
	Class				_classType;
	
	private 
	Boolean				_aggregate		= Boolean.FALSE;

	/**
	 * Starts as an empty string, so before any setter call the getter returns an empty string, not
	 * null.
	 */
	private 
	String				_formatMask		= new String();
	
	private 
	String				_formulaDisplayString = new String();
	


	public void setDataPoint (boolean flag) { 
		if (isOnline()) {
			readOnlyState();
			return;
		}
		// The previous value is captured before assignment so listeners get both values; setting
		// true over the default fires "dataPoint" with FALSE, then TRUE.
		Boolean oldDataPoint = _dataPoint;
		_dataPoint = flag ? Boolean.TRUE : Boolean.FALSE;
		firePropertyChange ("dataPoint", oldDataPoint, _dataPoint); 
	}

	public boolean isDataPoint () { 
		return _dataPoint.booleanValue();
	}
	public void setNPass (boolean flag) { 
		if (isOnline()) {
			readOnlyState();
			return;
		}
		Boolean oldNpass = _npass;
		_npass = flag ? Boolean.TRUE : Boolean.FALSE;
		firePropertyChange ("npass", oldNpass, _npass); 
	}
	
	public boolean isNPass () { 
		return _npass.booleanValue();
	}
	
	public void setType (Class type) {
		if (isOnline()) {
			readOnlyState();
			return;
		}
		Class oldClassType = _classType;
		_classType = type;
		firePropertyChange ("type", oldClassType, _classType); 
	}
	
	public Class getType () { 
		return _classType;
	}

	public void setAggregate (boolean flag) { 
		if (isOnline()) {
			readOnlyState();
			return;
		}
		Boolean oldAggregate = _aggregate;
		_aggregate = flag ? Boolean.TRUE : Boolean.FALSE;
		firePropertyChange ("aggregate", oldAggregate, _aggregate); 
	}

	public boolean isAggregate () { 
		return _aggregate.booleanValue();
	}
	
	/**
	 * Returns five functions when the type is exactly Integer, Float or Long, and three otherwise;
	 * the three are the last three of the numeric list, in the same order. Matching uses equals on
	 * Class, so a Double or Short type, for example, gets the three-entry list.
	 */
	public Function[] getAvailableAggregates () {
		Discoverer discoverer = getSession().getModel();
		Function[] availableAggregates = new Function [0];

		Class type = getType();

		if (type.equals(Integer.class) 
			|| type.equals(Float.class) || type.equals(Long.class)) {

			// The array length must equal the number of assignments below; adding an id without
			// raising the size throws ArrayIndexOutOfBoundsException.
			availableAggregates = new Function[5];
			int i = 0;
			availableAggregates[i++] = 
				(Function) discoverer.getDiscoElement("fn1");
			availableAggregates[i++] = 
				(Function) discoverer.getDiscoElement("fn107");
			availableAggregates[i++] = 
				(Function) discoverer.getDiscoElement("fn73");
			availableAggregates[i++] = 
				(Function) discoverer.getDiscoElement("fn77");
			availableAggregates[i++] = 
				(Function) discoverer.getDiscoElement("fn76");
		} 
		else {
			availableAggregates = new Function[3];
			int i = 0;
			availableAggregates[i++] = 
				(Function) discoverer.getDiscoElement("fn73");
			availableAggregates[i++] = 
				(Function) discoverer.getDiscoElement("fn77");
			availableAggregates[i++] = 
				(Function) discoverer.getDiscoElement("fn76");
		}

		return availableAggregates;
	}

	
	public String getFormatMaskString () { 
		return _formatMask;
	}

    		
	public void setFormatMaskString (String value) { 
		if (isOnline()) {
			readOnlyState();
			return;
		}
		String oldValue = _formatMask;
		_formatMask = value;
		firePropertyChange ("formatMaskString", oldValue, _formatMask); 
	}
	
	public String getFormulaDisplayString () { 
		return _formulaDisplayString;
	}

    		
	public void setFormulaDisplayString (String value) { 
		if (isOnline()) {
			readOnlyState();
			return;
		}
		// Assigns without firing a property change, so registered listeners are not told of this
		// value.
		_formulaDisplayString = value;
	}

	/**
	 * Picks one of three fixed lists: fourteen functions for exactly Integer, Float or Long, two
	 * for exactly Object, and four for every other type. A String type, for example, falls through
	 * to the last branch and gets four.
	 */
	public Function[] getAvailableTotals() {
		Discoverer discoverer = getSession().getModel();
		Function[] availableTotals = new Function [0];

		Class type = getType();

		if (type.equals(Integer.class) 
			|| type.equals(Float.class) || type.equals(Long.class)) {

			availableTotals = new Function[14];
			int i = 0;
			availableTotals[i++] = 
				(Function) discoverer.getDiscoElement("fn1");
			availableTotals[i++] = 
				(Function) discoverer.getDiscoElement("fn107");
			availableTotals[i++] = 
				(Function) discoverer.getDiscoElement("fn116");
			availableTotals[i++] = 
				(Function) discoverer.getDiscoElement("fn73");
			availableTotals[i++] = 
				(Function) discoverer.getDiscoElement("fn117");
			availableTotals[i++] = 
				(Function) discoverer.getDiscoElement("fn76");
			availableTotals[i++] = 
				(Function) discoverer.getDiscoElement("fn77");
			availableTotals[i++] = 
				(Function) discoverer.getDiscoElement("fn78");
			availableTotals[i++] = 
				(Function) discoverer.getDiscoElement("fn120");
			availableTotals[i++] = 
				(Function) discoverer.getDiscoElement("fn121");
			availableTotals[i++] = 
				(Function) discoverer.getDiscoElement("fn80");
			availableTotals[i++] = 
				(Function) discoverer.getDiscoElement("fn122");
			availableTotals[i++] = 
				(Function) discoverer.getDiscoElement("fn223");
			availableTotals[i++] = 
				(Function) discoverer.getDiscoElement("fn224");
		} 
		else if (type.equals(Object.class)) {
			availableTotals = new Function[2];
			int i = 0;
			availableTotals[i++] = 
				(Function) discoverer.getDiscoElement("fn73");
			availableTotals[i++] = 
				(Function) discoverer.getDiscoElement("fn117");
		} 
		else {
			availableTotals = new Function[4];
			int i = 0;
			availableTotals[i++] = 
				(Function) discoverer.getDiscoElement("fn73");
			availableTotals[i++] = 
				(Function) discoverer.getDiscoElement("fn117");
			availableTotals[i++] = 
				(Function) discoverer.getDiscoElement("fn77");
			availableTotals[i++] = 
				(Function) discoverer.getDiscoElement("fn76");
		}

		return availableTotals;
	}

}
