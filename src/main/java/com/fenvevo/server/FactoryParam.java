/*
 * Holds the pool sizing settings that OscarConnectionManager reads: maximum count, minimum count
 * and a management type. The defaults are 20, 5 and 0.
 */
package com.fenvevo.server;

public class FactoryParam {
	/**
	 * 参数构造工厂。
	 * 
	 */
    private int MaxConnectionCount = 20;
    private int MinConnectionCount = 5;
    private int ManageType = 0;

    public FactoryParam() {
		
	}

    /**
     * Arguments come in the order max, min, type; the type can be set only here.
     */
    public FactoryParam(int max, int min, int type) {
		ManageType = type;
		MaxConnectionCount = max;
		MinConnectionCount = min;
	}

    public void setMaxConn(int value){
    	MaxConnectionCount = value;
    }

    public int getMaxConn(){
    	return MaxConnectionCount;
    }

    public void setMinConn(int value){
    	MinConnectionCount = value;
    }

    public int getMinConn(){
    	return MinConnectionCount;
    }

	public int getType(){
		return this.ManageType;
	}
}
