package com.dratavio.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.models.AnalyticsEventsEnum;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Clase encargada de enviar el tracking relacionado con las ubicaciones de las pantallas
 *
 */
public class AnalyticsTrackerUtil {

    /**
     * Stays null until setTracker gets a non-null value; until then every send method here does
     * nothing.
     */
    private Tracker tracker;

    /**
     * Metodo que verifica que el Tracker no sea nulo antes de asignarlo
     * @param tracker tracker
     */
    public void setTracker(Tracker tracker) {
        // A null argument keeps the current tracker, so the tracker cannot be cleared through this
        // method.
        if(tracker!=null){
            this.tracker = tracker;
        }
    }

    /**
     * Metodo para enviar el evento relacionado con la cancelación de un anuncio
     */
    public void sendEventAdsCancel(String label) {
        // As with every label-taking method here, a null or empty label means no hit is sent.
        sendAnalyticsTracker(AnalyticsEventsEnum.EVENT_ADS_CANCEL,label);
    }

    /**
     * Metodo para enviar el evento relacionado con el repintado de un anuncio
     * @param label etiqueta
     */
    public void sendEventAdsDisplay(String label) {
        sendAnalyticsTracker(AnalyticsEventsEnum.EVENT_ADS_DISPLAY,label);
    }

    /**
     * Metodo para enviar el evento relacionado con la solicitud de un anuncio
     * @param label etiqueta
     */
    public void sendEventAdsRequest(String label) {
        sendAnalyticsTracker(AnalyticsEventsEnum.EVENT_ADS_REQUEST,label);
    }

    /**
     * Metodo para enviar el evento relacionado con el tiempo del anuncio.
     * @param label etiqueta
     */
    public void sendEventAdsTime(String label) {
        sendAnalyticsTracker(AnalyticsEventsEnum.EVENT_ADS_TIME,label);
    }

    /**
     * Metodo para enviar el evento relacionado con la ganancia de un anuncio.
     * @param label etiqueta
     */
    public void sendEventAdsEarn(String label) {
        sendAnalyticsTracker(AnalyticsEventsEnum.EVENT_ADS_EARN,label);
    }

    /**
     * Metodo para enviar el evento relacionado con el clic en un anuncio.
     * @param label etiqueta
     */
    public void sendEventAdsClick(String label) {
        sendAnalyticsTracker(AnalyticsEventsEnum.EVENT_ADS_CLICK,label);
    }

    /**
     * Metodo para enviar el evento relacionado con el error de un anuncio
     */
    public void sendEventAdsError(String label) {
        sendAnalyticsTracker(AnalyticsEventsEnum.EVENT_ADS_ERROR,label);
    }

    /**
     * Metodo para enviar el evento relacionado con la consulta de anuncios pero no se obtuvieron resultados
     */
    public void sendEventAdsNoads(String label) {
        sendAnalyticsTracker(AnalyticsEventsEnum.EVENT_ADS_NOADS,label);
    }

    /**
     * Metodo para enviar el evento relacionado con la apertura de una url relacionada al anuncio mostrado
     */
    public void sendEventAdsOpenUrl(String label) {
        sendAnalyticsTracker(AnalyticsEventsEnum.EVENT_ADS_OPEN_URL,label);
    }

    /**
     * Metodo para enviar el evento relacionado al llamado al numero relacionado al anuncio mostrado
     */
    public void sendEventAdsCall(String label) {
        sendAnalyticsTracker(AnalyticsEventsEnum.EVENT_ADS_CALL,label);
    }

    /**
     * Metodo para enviar el evento relacionado con el boton compartir del anuncio mostrado
     */
    public void sendEventAdsShare(String label) {
        sendAnalyticsTracker(AnalyticsEventsEnum.EVENT_ADS_SHARE,label);
    }

    /**
     * Metodo para enviar el evento relacionado con el tracking de la validacion del signup
     * Nombre para el depurador -> sendEventSignUpValidation
     * */
    public void sendEventSignUpValidation(String label) {
        sendAnalyticsTracker(AnalyticsEventsEnum.SIGNUP_VALIDATION,label);
    }

    /**
     * Metodo para enviar el evento relacionado con el tracking de registro con exito del signup
     * Nombre para el depurador -> sendEventSignUpSuccess
     * */
    public void sendEventSignUpSuccess(String label) {
        sendAnalyticsTracker(AnalyticsEventsEnum.SIGNUP_SUCCESS,label);
    }

    /**
     * Metodo para enviar el evento relacionado con el tracking de la validacion del login
     * Nombre para el depurador -> sendEventLoginValidation
     * */
    public void sendEventLoginValidation(String label) {
        sendAnalyticsTracker(AnalyticsEventsEnum.LOGIN_VALIDATION,label);
    }

    /**
     * Metodo para enviar el evento relacionado con el tracking de inicio de sesion con exito del login
     * Nombre para el depurador -> sendEventLoginSuccess
     * */
    public void sendEventLoginSuccess(String label) {
        sendAnalyticsTracker(AnalyticsEventsEnum.LOGIN_SUCCESS,label);
    }

    /**
     * Metodo para enviar el evento relacionado con el tracking de la validacion del redeem
     * Nombre para el depurador -> sendEventRedeemValidation
     * */
    public void sendEventRedeemValidation(String label) {
        sendAnalyticsTracker(AnalyticsEventsEnum.REDEEM_VALIDATION,label);
    }

    /**
     * Metodo para enviar el evento relacionado con el tracking de redención con exito del redeem
     * Nombre para el depurador -> sendEventRedeemSuccess
     * */
    public void sendEventRedeemSuccess(String label) {
        sendAnalyticsTracker(AnalyticsEventsEnum.REDEEM_SUCCESS,label);
    }


    /**
     * Metodo para enviar el evento relacionado con el tracking del carrier
     * Nombre para el depurador -> sendEventConfigCarrier
     * */
    public void sendEventConfigCarrier(String label) {
        sendAnalyticsTracker(AnalyticsEventsEnum.CONFIG_CARRIER,label);
    }


    /**
     * Metodo para enviar el evento relacionado con el tracking de la configuracion de la contraseña
     * Nombre para el depurador -> sendEventConfigPassword
     * */
    public void sendEventConfigPassword(String label) {
        sendAnalyticsTracker(AnalyticsEventsEnum.CONFIG_PASSWORD,label);
    }

    /**
     * Metodo para enviar el evento relacionado con el tracking cancelado de cierra de sesion
     * Nombre para el depurador -> sendEventLogoutCancel
     * */
    public void sendEventLogoutCancel(String label) {
        sendAnalyticsTracker(AnalyticsEventsEnum.LOGOUT_CANCEL,label);
    }


    /**
     * Metodo para enviar el evento relacionado con el tracking de cierre de sesion con exito
     * Nombre para el depurador -> sendEventLogoutSuccess
     * */
    public void sendEventLogoutSuccess(String label) {
        sendAnalyticsTracker(AnalyticsEventsEnum.LOGOUT_SUCCESS,label);
    }

    /**
     * Sends the granted-permissions event, with its label read from a string resource.
     */
    public void sendEventPermissionsGranted() {
        // Resource strings resolve for the device's current locale, so the label sent can differ
        // by language.
        Context context = DrataVioApplication.getContext();
        sendAnalyticsTracker(AnalyticsEventsEnum.PERMISSIONS_GRANTED,context.getString(R.string.analytics_permissions_granted));
    }

    /**
     * Metodo para enviar el evento del reporte de una configuración local de hora y fecha incorrecta
     * Nombre para el depurador -> sendEventTimeIncorrect
     * */
    public void sendEventTimeIncorrect() {
        Context context = DrataVioApplication.getContext();
        sendAnalyticsTracker(AnalyticsEventsEnum.DEVICE_TIME_INCORRECT,context.getString(R.string.analytics_datetime_incorrect));
    }

    /**
     * Metodo para enviar el evento del reporte cuando la fecha y hora fue corregida
     * Nombre para el depurador -> sendEventTimeFixed
     * */
    public void sendEventTimeFixed() {
        Context context = DrataVioApplication.getContext();
        sendAnalyticsTracker(AnalyticsEventsEnum.DEVICE_TIME_FIXED,context.getString(R.string.analytics_datetime_fixed));
    }


    /**
     * Metodo para enviar el evento relacionado con la ubicación de la pantalla principal de la aplicación
     */
    public void sendScreenViewMain(){
        // If the resource string resolves to an empty value, no screen view is sent.
        Context context = DrataVioApplication.getContext();
        String screenName = context.getString(R.string.activity_main_label);
        sendAnalyticsScreenView(screenName);
    }

    /**
     * Metodo para enviar el evento relacionado con la ubicación de la pantalla de anuncios de la aplicación
     */
    public void sendScreenViewAd(){
        Context context = DrataVioApplication.getContext();
        String screenName = context.getString(R.string.activity_advertisement_label);
        sendAnalyticsScreenView(screenName);
    }

    /**
     * Metodo para enviar el evento relacionado con la ubicación de la pagina de registro de la aplicación
     */
    public void sendScreenViewRegister(){
        Context context = DrataVioApplication.getContext();
        String screenName = context.getString(R.string.activity_register_label);
        sendAnalyticsScreenView(screenName);
    }

    /**
     * Metodo para enviar el evento relacionado con la ubicación de la pagina de login de la aplicación
     */
    public void sendScreenViewLogin(){
        Context context = DrataVioApplication.getContext();
        String screenName = context.getString(R.string.activity_login_label);
        sendAnalyticsScreenView(screenName);
    }

    /**
     * Metodo para enviar el evento relacionado con la ubicación de la pagina de rescate de credito de la aplicación
     */
    public void sendScreenViewRescueBalance(){
        Context context = DrataVioApplication.getContext();
        String screenName = context.getString(R.string.activity_redeem_your_credits_info_label);
        sendAnalyticsScreenView(screenName);
    }

    /**
     * Metodo para enviar el evento relacionado con la ubicación del tutorial la aplicación
     */
    public void sendScreenViewTutorial(){
        Context context = DrataVioApplication.getContext();
        String screenName = context.getString(R.string.activity_tutorial_label);
        sendAnalyticsScreenView(screenName);
    }


    /**
     * Metodo para enviar el evento relacionado con la ubicación del proceso de sincronizacion de la aplicación
     */
    public void sendScreenViewSync(){
        Context context = DrataVioApplication.getContext();
        String screenName = context.getString(R.string.sync_run_label);
        sendAnalyticsScreenView(screenName);
    }

    /**
     * Metodo para enviar el evento relacionado con la ubicación del onBoarding de la aplicación
     */
    public void sendScreenViewOnBoarding(){
        Context context = DrataVioApplication.getContext();
        String screenName = context.getString(R.string.activity_onboarding_label);
        sendAnalyticsScreenView(screenName);
    }

    /**
     * Metodo para enviar el evento relacionado con la ubicación de la pantalla de felicidades
     */
    public void sendScreenViewCongratulations(){
        Context context = DrataVioApplication.getContext();
        String screenName = context.getString(R.string.activity_congratulations_label);
        sendAnalyticsScreenView(screenName);
    }

    /**
     * Metodo para enviar el evento relacionado con la ubicación de la pantalla de felicidades con Easter Egg
     */
    public void sendScreenViewCongratulationsEasterEgg(){
        Context context = DrataVioApplication.getContext();
        String screenName = context.getString(R.string.activity_congratulations_easter_egg_label);
        sendAnalyticsScreenView(screenName);
    }

    /**
     * Sends the screen view for the permissions screen, named from a string resource.
     */
    public void sendScreenViewPermissionsScreen(){
        Context context = DrataVioApplication.getContext();
        String screenName = context.getString(R.string.analytics_permissions_screen_view);
        sendAnalyticsScreenView(screenName);
    }

    /**
     * Metodo privado que verifica que los argumentos sean distintos a null para realizar el registro del
     * evento pàra analytics.
     *
     * @param event enumerador con las categoria y la acción del evento
     * @param label etiqueta
     */
    private void sendAnalyticsTracker(AnalyticsEventsEnum event,String label){

        // An event missing the tracker, the enum value or a label is dropped silently, with no log
        // or retry. Category and action always come from the enum constant.
        if(tracker!=null && event!=null && !TextUtils.isEmpty(label)){
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(event.category)
                    .setAction(event.action)
                    .setLabel(label)
                    .build());
        }
    }

    /**
     * Metodo que verifica que la etiqueta o ubicación sea un valor valido para realizar el registro de la ubicación de la pantalla
     * @param screenName ubicación de la pantalla
     */
    private void sendAnalyticsScreenView(String screenName){
        // The screen name stays set on the Tracker for later hits, including events sent by
        // sendAnalyticsTracker, until another screen view replaces it.
        if(tracker != null && !TextUtils.isEmpty(screenName)) {
            tracker.setScreenName(screenName);
            // This must come after setScreenName: the builder carries no name, so in the reverse
            // order the hit would report the previous screen.
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
