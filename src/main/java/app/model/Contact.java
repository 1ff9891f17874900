package app.model;

import e.k.d.u.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Both lists start as empty ArrayLists, so their getters return non-null unless a setter was given
 * null.
 */
public class Contact {
    @c_2("company")
    private String company;
    @c_2("emails")
    private List<String> emails = new ArrayList<String>();
    @c_2("firstName")
    private String firstName;
    @c_2("fullName")
    private String fullName;
    @c_2("lastName")
    private String lastName;
    @c_2("middleName")
    private String middleName;
    @c_2("phoneNos")
    private List<String> phoneNos = new ArrayList<String>();

    public String getCompany() {
        return company;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this Contact.
     */
    public List<String> getEmails() {
        return emails;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public List<String> getPhoneNos() {
        return phoneNos;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Keeps the caller's list as given, so the caller and this Contact share it from then on.
     */
    public void setEmails(List<String> emails) {
        this.emails = emails;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setPhoneNos(List<String> phoneNos) {
        this.phoneNos = phoneNos;
    }

    /**
     * The result contains phone numbers and emails, so anywhere it is logged will contain them
     * too.
     */
    @Override
    public String toString() {
        return "Contact{" +
                "firstName='" + firstName + '\'' +
                ", middleName='" + middleName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", fullName='" + fullName + '\'' +
                ", company='" + company + '\'' +
                ", phoneNos=" + phoneNos +
                ", emails=" + emails +
                '}';
    }
}
