// Stand-in for AwesomeValidation (not served by any registry here): how errors are shown; BASIC
// sets them on the fields themselves (EditText.setError).
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    BASIC
}
