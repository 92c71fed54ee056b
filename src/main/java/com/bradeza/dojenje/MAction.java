package com.bradeza.dojenje;

/**
 * One row of the stats table. An _id of 0 marks an action that was not read from the table,
 * because stored ids start at 1.
 */
public class MAction {
	
	// fields
	int _id;
	String _action;
	String _datetime;
	 
	// Empty constructor
	public MAction(){
	 
	}

	// constructor without id (autoincrement)
	public MAction(String action, String datetime){
        // Leaves _id at 0; the database assigns the real id on insert.
        this._action = action;
        this._datetime = datetime;
    }
	
	// constructor with id
	public MAction(int id, String action, String datetime){
	    this._id = id;
	    this._action = action;
	    this._datetime = datetime;
	}	
	// getting ID
	public int getId(){
	    return this._id;
	}
	 
	// setting id
	public void setId(int id){
	    this._id = id;
	}
	
	// getting Action name
	public String getAction(){
	    return this._action;
	}
	 
	// setting Action name
	public void setAction(String action){
	    this._action = action;
	}
	 
	// getting Datetime
	public String getDatetime(){
	    return this._datetime;
	}
	 
	// setting Datetime
	public void setDatetime(String datetime){
	    this._datetime = datetime;
	}
}
