/*
 * Gson model of one contact: name parts, company, and lists of phone numbers and emails, each
 * bound to an explicit JSON key so renaming a field keeps the JSON format. Getters and setters
 * read and write the fields directly, and toString prints every field.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Contact {
    @SerializedName("company")
    private String company;
    /**
     * Starts empty, so a JSON object without "emails" leaves an empty list, since Gson fills
     * fields after the no-argument constructor runs; an explicit null in the JSON sets it to null.
     */
    @SerializedName("emails")
    private List<String> emails = new ArrayList<String>();
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("fullName")
    private String fullName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("middleName")
    private String middleName;
    /**
     * Same default and null rule as emails.
     */
    @SerializedName("phoneNos")
    private List<String> phoneNos = new ArrayList<String>();

    public String getCompany() {
        return company;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this contact.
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

    @Override
    public String toString() {
        // Example: a contact with only firstName "X" set prints Contact{firstName='X',
        // middleName='null', lastName='null', fullName='null', company='null', phoneNos=[],
        // emails=[]}, because null strings print as null inside the quotes.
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
