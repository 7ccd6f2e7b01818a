/*
 * Holds one client's five contact fields as plain mutable strings, set through the constructor or
 * the setters and read back by the getters, with no checks, so any field may be null or empty.
 */
package example.adroid;

/**
 * A client as the screens handle it: name, surname, DNI, email and phone.
 */
public class Cliente {
	private String nombre;
	private String apellidos;
	private String dni;
	private String email;
	private String telefono;

	/**
	 * Arguments go in field order, DNI before email and phone, so callers passing values by
	 * position must follow it.
	 */
	public Cliente(String nombre, String apellidos, String dni, String email, String telefono) {
		this.nombre = nombre;
		this.apellidos = apellidos;
		this.dni = dni;
		this.email = email;
		this.telefono = telefono;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getApellidos() {
		return apellidos;
	}

	public void setApellidos(String apellidos) {
		this.apellidos = apellidos;
	}

	public String getDni() {
		return dni;
	}

	public void setDni(String dni) {
		this.dni = dni;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}
}
