/*
 * Owner kinds, each with a fixed numeric code that insertAll stores and exchange sends.
 */
package app.jalreto.member;

public enum OwnerType {

    DEPARTMENT(1),
    PERSON(2),
    LOCATION(3),
    RELATED_ORGANIZATION_PEOPLE(4);

    private final int mValue;

    OwnerType(int value) {
        this.mValue = value;
    }

    /**
     * Any code other than 1 to 4, including 0, falls back to PERSON rather than null.
     */
    public static OwnerType get(int value) {
        if (value == DEPARTMENT.getValue())
            return DEPARTMENT;
        else if (value == PERSON.getValue())
            return PERSON;
        else if (value == LOCATION.getValue())
            return LOCATION;
        else if (value == RELATED_ORGANIZATION_PEOPLE.getValue())
            return RELATED_ORGANIZATION_PEOPLE;
        else
            return PERSON;
    }

    public int getValue() {
        return this.mValue;
    }
}
