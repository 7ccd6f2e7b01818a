package example.adroid;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;

/**
 * Shows the selected client's email and lets the user send an email or call the stored phone
 * number.
 */
public class LlamarCliente extends Activity implements View.OnClickListener {
	
	public static String nombre;
	public static String email;
	public static String telefono;
	
	String asunto = " ";
	String pordefecto = " ";
	 String mensaje;
	 String destino;
	 Button llamar;
 	 Button enviar;
	 
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.llamarcliente);  
        
        // Procesar la información recibida.
    	
        email=getIntent().getExtras().getString("Email");// Datos del cliente seleccionado.
        telefono=getIntent().getExtras().getString("Telefono");
        

        // Without an email, the three fields keep their layout defaults.
        if(email != null){
        EditText destinatario = (EditText) findViewById(R.id.etEmailCliente); // Mostrar el email del Cliente seleccionado
        destinatario.setText(email);        
        EditText mensaje = (EditText) findViewById(R.id.etMensajeCliente); // Mostrar el texto a enviar por defecto (vacio).
        mensaje.setText(pordefecto);       
        EditText asuntodefecto = (EditText) findViewById(R.id.etAsuntoCliente); // Mostrar el texto del asunto por defecto (vacio).
        asuntodefecto.setText(asunto);
        }  
           
        llamar = (Button)findViewById(R.id.bLLamar);
        llamar.setOnClickListener(this);
        enviar = (Button)findViewById(R.id.bEmail);
        enviar.setOnClickListener(this);
        
	}
	
	public void onClick(View v) {
		if (v.getId() == R.id.bEmail) { // Boton Enviar email
			EditText cliente = (EditText) findViewById(R.id.etEmailCliente); // Obtenemos el email introducido por teclado.
			EditText asunto = (EditText) findViewById(R.id.etAsuntoCliente); // Obtenemos el Asunto introducido por teclado.
			EditText mensaje = (EditText) findViewById(R.id.etMensajeCliente); // Obtenemos el Mensaje a enviar introducido por teclado.
			
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			// The MIME type decides which apps are offered to handle the send.
			i.setType("text/plain");
			i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { cliente.getText().toString() });
			i.putExtra(android.content.Intent.EXTRA_SUBJECT, asunto.getText().toString()); // Asunto.
			i.putExtra(android.content.Intent.EXTRA_TEXT, mensaje.getText().toString()); // Mensaje.
			startActivity(i);
		}
		else if (v.getId() == R.id.bLLamar) { // Boton Llamar.
				
			// ACTION_CALL places the call without the dialer's confirmation and needs the
			// CALL_PHONE permission.
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+telefono));
			startActivity(callIntent);
				
			
		}
    }
    
	
}
