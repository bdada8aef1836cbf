/*
 * Holds the user name, email, password and mobile number entered for registration as plain
 * strings. Each field is null until its setter runs, and the setters store values as given,
 * without trimming or validation.
 */
package torrivex.iot.sample.older.model;

public class RegisterModel {

	private String _userName;
	private String _email;
	private String _password;
    private String _mobile;
    
    public String get_email() {
        return _email;       
    }
    public String get_mobile() {
        return _mobile;        
    }
    public String get_password() {
        return _password;        
    }
    public String get_userName() {
        return _userName;        
    }
    public void set_email(String email) {
        _email = email;
    }
    public void set_mobile(String mobile) {
        _mobile = mobile;
    }
    public void set_password(String password) {
        _password = password;
    }
    public void set_userName(String userName) {
        _userName = userName;
    }
}
