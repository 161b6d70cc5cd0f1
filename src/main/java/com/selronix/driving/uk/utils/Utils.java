/*
 * Maps a vehicle ID to its name and an answer letter to a zero-based option index.
 */
package com.selronix.driving.uk.utils;

public class Utils {
    
    /**
     * Also writes the name into the shared Constants.VEHICLE_NAME; an ID outside 0 to 2 returns ""
     * and leaves that value unchanged.
     */
    public static String getProvinceName (int provinceID) {	
	String province = "";
    switch (provinceID){

	    case 0: {
		    province = "Carro";
		    Constants.VEHICLE_NAME = "Carro";
		break;
	    }      
	    case 1: {
		    province = "Motocicleta";
		    Constants.VEHICLE_NAME = "Motocicleta";
		break; 
	    }                                
	    case 2: {
		    province = "CDL (Camiones y autobuses)";
		    Constants.VEHICLE_NAME="CDL (Camiones y autobuses)"; 
		break;
	    } 
  }
  return province;
}
    /**
     * Exact match only: "A" gives 0 and "D" gives 3. Anything else, including lowercase or "",
     * gives 0 like A, and null throws NullPointerException.
     */
    public static int answerInt(String answer){
		int answerInt = 0;
		
		if(answer.matches("A")) {
			answerInt = 0;
		} 
		if(answer.matches("B")) {
			answerInt = 1;
		} 
		if(answer.matches("C")) {
			answerInt = 2;
		} 
		if(answer.matches("D")) {
			answerInt = 3;
		}
	return answerInt;
	}
}
