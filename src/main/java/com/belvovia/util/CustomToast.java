/*
 * Shows a toast whose view is supplied by the caller. It reaches through reflection into the
 * toast's private "mTN" object, plants the view there as "mNextView", and keeps that object's own
 * no-argument show and hide methods. The constructor does all the lookups once. show() and hide()
 * then only invoke the stored methods, and drop back to the public Toast calls whenever invocation
 * throws, including when a lookup left the method null.
 */
package com.belvovia.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class CustomToast
{
    private Toast toast;
    private Field tnField;
    private Method showMethod; 
    private Method hideMethod;
    private Object tnObject;
    
    Context context;
    
    public CustomToast(Context context, View contentView)
    {
    	this.context = context; 
        toast = new Toast(this.context);
        toast.setView( contentView );  
   
        try
        {
            tnField = toast.getClass().getDeclaredField( "mTN" );
            tnField.setAccessible( true );
            tnObject = tnField.get( toast );
            
	        try 
			{
				Field tnNextViewField = tnObject.getClass().getDeclaredField("mNextView");
				tnNextViewField.setAccessible(true);
				tnNextViewField.set(tnObject, contentView);
	
	        } catch (NoSuchFieldException e) 
			{
	            e.printStackTrace();
	        }
            
            // If any reflection step fails, these stay null. show() and hide() then fall back to
            // the toast's own show and cancel.
            showMethod = tnObject.getClass().getDeclaredMethod( "show" );
            hideMethod = tnObject.getClass().getDeclaredMethod( "hide" );
        }catch( Exception e )
        {
            e.printStackTrace();
        }
    }
    
    public Toast getToast()
    {
        return toast;
    }
    
    public void show()
    {
        try
        {
            showMethod.invoke( tnObject );
        }catch( Exception e )
        {
            toast.show();
        }
    }
    
    public void hide()
    {
        try
        {
            hideMethod.invoke( tnObject );
        }catch( Exception e )
        {
            toast.cancel();
        }
    }
}
