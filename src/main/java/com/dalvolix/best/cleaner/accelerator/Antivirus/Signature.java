/*
 * Holds one detection signature: a type code, the virus name it reports, a package name and a
 * pattern string. TYPE_PATTERN and TYPE_PACKAGE_NAME name the two type codes. All fields are plain
 * mutable values with getters and setters.
 */
package com.dalvolix.best.cleaner.accelerator.Antivirus;

public class Signature {

    /**
     * Stores the arguments as given; none are validated, and null strings are accepted.
     */
    public Signature(int typeOfSignature, String virusName, String patternPackageName, String pattern) {
        this.typeOfSignature = typeOfSignature;
        this.virusName = virusName;
        this.patternPackageName = patternPackageName;
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }

    public String getPatternPackageName() {
        return patternPackageName;
    }

    public int getTypeOfSignature() {
        return typeOfSignature;
    }

    public String getVirusName() {
        return virusName;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setPatternPackageName(String patternPackageName) {
        this.patternPackageName = patternPackageName;
    }

    public void setTypeOfSignature(int typeOfSignature) {
        this.typeOfSignature = typeOfSignature;
    }

    public void setVirusName(String virusName) {
        this.virusName = virusName;
    }

    /**
     * Nothing in this class ties typeOfSignature to these two constants; any int can be stored.
     */
    public static final int TYPE_PATTERN = 1;

    public static final int TYPE_PACKAGE_NAME = 2;

    private int      typeOfSignature ;
    private String   virusName ;
    private String   patternPackageName ;
    private String   pattern;
}
