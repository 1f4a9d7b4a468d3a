package com.dratavio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.io.Serializable;

/**
 *
 * Nota: Puede ser mejor remover los broadcast en algun metodo de los ciclos de vida como OnDestroy
 * y no removerlos en un metodo de ciclo de vida como OnPause.
 *
 * Nota: los broadcast locales solo funcionan dentro de la aplicación y son mas rapidos y livianos
 * que los broadcast globales del evento.
 *
 * Clase encargada de registrar y delegar Broadcast para recibir llamados de otras clases.
 * Forma de uso es registrar los broadcast a recibir/
 *
 */
public class BroadcastReceiverManager {

    private final Context context;
    /**
     * Only the array from the latest register call is kept for unregistering; a new register call
     * first unregisters the receivers of the one before.
     */
    private BroadcastReceiver broadcastReceiversArray[];
    private BroadcastReceiver localBroadcastReceiversArray[];

    /**
     * Metodo de inicializacion el cual recibe un contexto para poder utilizar los broadcast.
     * @param context contexto.
     */
    public BroadcastReceiverManager(Context context) {
        this.context = context;
    }

    /**
     * Metodo para agregar/registrar nuevos broadcast.
     * @param broadcasts broadcast en un arreglo de BroadcastReceiver
     * @param intents intents en forma de string
     */
    public void registerBroadcasts(BroadcastReceiver broadcasts[],  String ... intents ){
        // Registers one receiver per action when the arrays match in length, or one receiver for
        // every action when a single receiver is given. Any other combination registers nothing.
        if(broadcastReceiversArray != null){
            unRegisterBroadcasts();
        }
        broadcastReceiversArray = broadcasts;
        if(broadcasts.length == intents.length){
            //si el tamaño de ambos arreglos de argumentos es igual se crean los broadcast.
            for (int i=0; i<broadcasts.length; i++){
                context.registerReceiver(broadcasts[i],
                        new IntentFilter(intents[i]));
            }
        } else if(broadcasts.length == 1 && intents.length > 1){
            //si hay un unico broadcast y varios intents, el mismo broadcast se registra para cada intent.
            for (String intent : intents) {
                context.registerReceiver(broadcasts[0],
                        new IntentFilter(intent));
            }
        } else {
            broadcastReceiversArray = null;
        }
    }

    /**
     * Metodo para agregar/registrar broadcast locales.
     * Esta pensado para registrar Broadcast locales con el mismo tamaño de intents.
     * @param broadcasts broadcast en un arreglo de BroadcastReceiver
     * @param intents intents en forma de string
     */
    public void registerLocalBroadcasts(BroadcastReceiver broadcasts[],  String ... intents ){
        if(localBroadcastReceiversArray != null){
            unRegisterLocalBroadcasts();
        }
        localBroadcastReceiversArray = broadcasts;
        // intents is indexed by the receivers' index, so it needs at least as many entries as
        // broadcasts.
        for (int i=0; i<broadcasts.length; i++){
            LocalBroadcastManager.getInstance(context).registerReceiver(broadcasts[i],
                    new IntentFilter(intents[i]));
        }
    }

    /**
     * Metodo para eliminar/desregistrar broadcast almacenados locales y globales.
     */
    public void unRegisterAllBroadcasts(){
        // Each kind is unregistered only if its register method stored a non-empty array.
        if(broadcastReceiversArray!=null && broadcastReceiversArray.length > 0){
            unRegisterBroadcasts();
        }
        if(localBroadcastReceiversArray!=null && localBroadcastReceiversArray.length > 0){
            unRegisterLocalBroadcasts();
        }
    }

    /**
     * Metodo privado para eliminar/desregistrar broadcast almacenados globales.
     */
    private void unRegisterBroadcasts(){
        for (int i=0; i<broadcastReceiversArray.length; i++) {
            context.unregisterReceiver(broadcastReceiversArray[i]);
        }
        broadcastReceiversArray = null;
    }

    /**
     * Metodo privado para eliminar/desregistrar broadcast almacenados locales
     */
    private void unRegisterLocalBroadcasts(){
        for (int i=0; i<localBroadcastReceiversArray.length; i++) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(localBroadcastReceiversArray[i]);
        }
        localBroadcastReceiversArray = null;
    }

    /**
     * Metodo para enviar el broadcast de forma local.
     *
     * @param intent intent que debera coincidir con alguno de los recibidores de broadcast locales.
     * @param object objeto que sera enviado.
     */
    public void sendLocalBroadCast(String intent, Serializable object){
        Intent intentAux = new Intent(intent);
        // Receivers must read the object under this fixed key. Local broadcasts reach only
        // receivers in this process.
        intentAux.putExtra("key_sync_status_updated",object);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentAux);
    }

    public void sendLocalBroadCast(String intent){
        Intent intentAux = new Intent(intent);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentAux);
    }

}
