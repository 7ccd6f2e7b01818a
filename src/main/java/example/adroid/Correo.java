/*
 * Small in-app browser that starts with the Gmail address typed in. The address field and the go,
 * stop, back and forward buttons all drive one WebView. Pressing go or Enter runs navegador. It
 * enables JavaScript, zoom controls and plugins, then loads the typed URL. It also installs the
 * clients that keep links inside the WebView and show loading progress in a bar.
 */
package example.adroid;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

public class Correo extends Activity 
{
	

	// Nombre EditText
	private EditText direccionWeb;

	private Button botonir_a;
	private Button botonAnt;
	private Button botonSig;
	private Button botonDetener;

	// Atributo WebView
	private WebView mWebView;

	private ProgressBar progressBar;

	/**
	 * Written into the address field in onCreate; nothing loads until go or Enter is pressed.
	 */
	private String gmail = "http://www.gmail.com";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.correo);

		direccionWeb=(EditText)findViewById(R.id.direccion); // direccion web 
		botonir_a = (Button) findViewById(R.id.botonir_a); // botón ir a.
		progressBar = (ProgressBar)findViewById(R.id.progressbar); // barra
		// webview
		mWebView = (WebView)findViewById(R.id.webview);	// vista
		botonDetener = (Button)findViewById(R.id.botonDetener); // detener
		botonAnt = (Button)findViewById(R.id.botonAnt); // anterior
		botonSig = (Button)findViewById(R.id.botonSig); // siguiente

		direccionWeb.setText(gmail);	

		// Crear Eventos
		botonir_a.setOnClickListener(new View.OnClickListener() 
		{		 
			public void onClick(View view) 
			{
				navegador();				
			}
		});
		
		botonDetener.setOnClickListener(new View.OnClickListener() 
		{		 
			public void onClick(View view) 
			{
				detener();				
			}
		});
		
		botonAnt.setOnClickListener(new View.OnClickListener() 
		{		 
			public void onClick(View view) 
			{
				anterior();				
			}
		});
		
		botonSig.setOnClickListener(new View.OnClickListener() 
		{		 
			public void onClick(View view) 
			{
				siguiente();				
			}
		});


		// Procesar boton ENTER
		direccionWeb.setOnKeyListener(new View.OnKeyListener(){
			// Returns true only for Enter, so every other key reaches the field and is typed
			// normally.
			public boolean onKey(View view, int keyCode, KeyEvent event){
				boolean processed = false;
				if (keyCode==KeyEvent.KEYCODE_ENTER)
				{
					navegador();
					processed = true;
				}		
				return processed;
			}
		});	
	}

	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}


	/**
	 * Back and forward move through the WebView's own history, and stop ends the current page
	 * load.
	 */
	private void anterior()
	{
		mWebView.goBack();		
	}

	private void detener()
	{
		mWebView.stopLoading();		
	}

	private void siguiente()
	{		
		mWebView.goForward();		
	}

	private void navegador(){

		// Habilitar Javascript
		mWebView.getSettings().setJavaScriptEnabled(true);	
		mWebView.getSettings().setBuiltInZoomControls(true);	

		// Habilitar plugins como Flash
		mWebView.getSettings().setPluginsEnabled(true);	

		// Cargar url en la ventana
		mWebView.loadUrl(direccionWeb.getText().toString());
		//  No abrir en el navegador de Android (buscador por defecto)
		mWebView.setWebViewClient(new WebViewClient()
		{ 
			// Returning false lets the WebView load each clicked link itself instead of handing it
			// to another app.
			@Override            
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{               
				return false;            
			}        
		});	
		
		// Configura la ventana del WebClient
		mWebView.setWebChromeClient(new WebChromeClient() 
		{
			// Each callback resets the bar to 0 and then adds the new percentage, so the bar shows
			// exactly that value. The activity's window progress gets progress*100 because its
			// range is 0 to 10000. At 100 the bar is hidden until the next callback makes it
			// visible again.
			public void onProgressChanged(WebView view, int progress) 
			{
				progressBar.setProgress(0);
				progressBar.setVisibility(View.VISIBLE); 
				setProgress(progress * 100);
				progressBar.incrementProgressBy(progress);

				if(progress==100) 
				{                    
					progressBar.setVisibility(View.GONE);   
				} 
			}                

		});
	}
		
}
