package revel.app.contactbackup.Contact;

/**
 * One contact as ContactService stores it in the ContactArray list.
 */
public final class ContactRecord {
    public String name;
}
