/*
 * Maps a location index to a US state name through one switch. Indices 0 to 50 give 51 names in
 * alphabetical order: the fifty states plus the District of Columbia, which sits between Delaware
 * and Florida. Any other index, negative ones included, returns an empty string, never null.
 */
package com.selronix.driving.uk.utils;

public class UtilsForLocation {
	/**
	 * Example: 0 gives Alabama, 8 gives District of Columbia, 9 gives Florida, 50 gives Wyoming
	 * and 51 gives "". Any stored index depends on this exact order, so inserting a case shifts
	 * every name after it.
	 */
	public static String getLocationName(int locationID) {
		String location = "";
		switch (locationID) {
		case 0: {
			location = "Alabama";

			break;
		}
		case 1: {
			location = "Alaska";

			break;
		}
		case 2: {
			location = "Arizona";

			break;
		}
		case 3: {
			location = "Arkansas";

			break;
		}
		case 4: {
			location = "California";

			break;
		}
		case 5: {
			location = "Colorado";

			break;
		}
		case 6: {
			location = "Connecticut";

			break;
		}
		case 7: {
			location = "Delaware";

			break;
		}
		case 8: {
			location = "District of Columbia";

			break;
		}
		case 9: {
			location = "Florida";

			break;
		}
		case 10: {
			location = "Georgia";

			break;
		}
		case 11: {
			location = "Hawaii";

			break;
		}
		case 12: {
			location = "Idaho";

			break;
		}
		case 13: {
			location = "Illinois";

			break;
		}
		case 14: {
			location = "Indiana";

			break;
		}
		case 15: {
			location = "Iowa";

			break;
		}
		case 16: {
			location = "Kansas";

			break;
		}
		case 17: {
			location = "Kentucky";

			break;
		}
		case 18: {
			location = "Louisiana";

			break;
		}
		case 19: {
			location = "Maine";

			break;
		}
		case 20: {
			location = "Maryland";

			break;
		}
		case 21: {
			location = "Massachusetts";

			break;
		}
		case 22: {
			location = "Michigan";

			break;
		}
		case 23: {
			location = "Minnesota";

			break;
		}
		case 24: {
			location = "Mississippi";

			break;
		}
		case 25: {
			location = "Missouri";

			break;
		}
		case 26: {
			location = "Montana";

			break;
		}
		case 27: {
			location = "Nebraska";

			break;
		}
		case 28: {
			location = "Nevada";

			break;
		}
		case 29: {
			location = "New Hampshire";

			break;
		}
		case 30: {
			location = "New Jersey";

			break;
		}
		case 31: {
			location = "New Mexico";

			break;
		}
		case 32: {
			location = "New York";

			break;
		}
		case 33: {
			location = "North Carolina";

			break;
		}
		case 34: {
			location = "North Dakota";

			break;
		}
		case 35: {
			location = "Ohio";

			break;
		}
		case 36: {
			location = "Oklahoma";

			break;
		}
		case 37: {
			location = "Oregon";

			break;
		}
		case 38: {
			location = "Pennsylvania";

			break;
		}
		case 39: {
			location = "Rhode Island";

			break;
		}
		case 40: {
			location = "South Carolina";

			break;
		}
		case 41: {
			location = "South Dakota";

			break;
		}
		case 42: {
			location = "Tennessee";

			break;
		}
		case 43: {
			location = "Texas";

			break;
		}
		// Unlike its neighbours this case has no braces; it behaves the same because it declares
		// no local variable.
		case 44:
			location = "Utah";
			break;
		case 45: {
			location = "Vermont";

			break;
		}
		case 46: {
			location = "Virginia";

			break;
		}
		case 47: {
			location = "Washington";

			break;
		}
		case 48: {
			location = "West Virginia";

			break;
		}
		case 49: {
			location = "Wisconsin";

			break;
		}
		case 50: {
			location = "Wyoming";

			break;
		}

		}
		// Still "" here when no case matched.
		return location;
	}

}
