/*
 * Pairs a leave type's id with its name; both are strings read and written through plain getters
 * and setters.
 */
package LeaveInfo;

public class leavetype {
    private String id;
    private String varietyLeave;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVarietyLeave() {
        return varietyLeave;
    }

    public void setVarietyLeave(String varietyLeave) {
        this.varietyLeave = varietyLeave;
    }
}
