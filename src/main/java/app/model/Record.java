/*
 * Mutable record of one entry with its address, time, level, title, description, count and remark,
 * built through either constructor and changed through setters.
 */
package app.model;

/**
 * Time and level are boxed, so they can be null when unset, while count is a primitive and reads 0
 * when unset.
 */
public class Record {
    private String address;
    private Long time;

    private Integer level;

    private String description;

    private String title;

    private int count;

    private String remark;


    /**
     * Leaves every reference field null and count at 0.
     */
    public Record() {
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public Integer getLevel() {
        return level;
    }

    public Long getTime() {
        return time;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The parameter order (level, time, title, description, address, count, remark) differs from
     * the field order, and four of the parameters are Strings, so swapped arguments still compile.
     */
    public Record(Integer level, Long time, String title, String description, String address, int count, String remark) {
        this.level = level;
        this.time = time;
        this.title = title;
        this.description = description;
        this.address = address;
        this.count = count;
        this.remark = remark;
    }
}
