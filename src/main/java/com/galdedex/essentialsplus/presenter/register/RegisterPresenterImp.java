/*
 * Validates the registration form, sends the accepted fields to a RegisterModelImp, and turns the
 * server's status code into a view message. The presenter passes itself to the model as the
 * APIClientCallback, so onSuccess receives the parsed response and onFailure receives any
 * exception. Local checks and status codes are reported as string resource ids, while exceptions
 * are reported by their message.
 */
package com.galdedex.essentialsplus.presenter.register;

import android.util.Log;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.api.APIClientCallback;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.register.RegisterResponseEntity;
import com.galdedex.essentialsplus.model.register.RegisterModel;
import com.galdedex.essentialsplus.model.register.RegisterModelImp;
import com.galdedex.essentialsplus.utils.HelperUtils;
import com.galdedex.essentialsplus.view.register.RegisterView;

public class RegisterPresenterImp implements RegisterPresenter,APIClientCallback<RegisterResponseEntity>
{
    private RegisterView mRegisterView;
    private RegisterModel mRegisterModel;

    /**
     * Status codes compared with the response's _message value in onSuccess; any other value falls
     * through to the generic error.
     */
    public static final String SUCCESS_REQUEST_CODE="#000";
    public static final String ERROR_EMAIL_PRESENT_CODE = "#006";
    public static final String ERROR_EMAIL_PRESENT_ON_OTHER_DEVICE_CODE = "#007";

    public RegisterPresenterImp(RegisterView registerView,ApiClient apiClient) {
        this.mRegisterView = registerView;
        // The argument order here is callback first, then ApiClient, the reverse of the other
        // model constructors.
        this.mRegisterModel = new RegisterModelImp(this,apiClient);
    }

    @Override
    public void registerNewUser(String name, String email,String countryIp, String mobileNo, String password, String confirmPassword, String latitude, String longitude, String imei, String firebaseToken, String productId, String city, String region) {
        // Checks run in order: empty required fields, then password mismatch, then imei, and only
        // the first failure is reported. For example, with every field filled, password "abc" and
        // confirmPassword "abd", the view gets error_password_mis_match even if imei is empty.
        if (HelperUtils.isTextValueEmpty(name,email,password, confirmPassword, mobileNo)) {
            mRegisterView.onRegisterError(R.string.error_fill_all_fields);
        }
        else if (!password.equals(confirmPassword)) {
            mRegisterView.onRegisterError(R.string.error_password_mis_match);
        }

        else if (HelperUtils.isTextValueEmpty(imei)) {
            Log.d("registerPresenter: ","error");
            mRegisterView.onRegisterError(R.string.error_detect_device_id);
        }
        else {
            // confirmPassword is only checked locally and is not sent. The argument after firebaseToken is
            // always the literal "2".
            mRegisterModel.registerToServer(name,email,countryIp, mobileNo, password,latitude,longitude,imei, firebaseToken, "2", city, region);

        }
    }

    @Override
    public void onSuccess(RegisterResponseEntity object) {
            String errorMessage=object.get_message();
        // A success callback can still end in an error: "#007" shows
        // device_registered_with_other_email, and an unknown code such as "#999" shows
        // error_something_went_wrong.
        switch (errorMessage){
            case SUCCESS_REQUEST_CODE:
                mRegisterView.onRegisterSuccess(R.string.registration_successful);
                break;

            case ERROR_EMAIL_PRESENT_CODE:
                mRegisterView.onRegisterError(R.string.error_email_id_already_reg);
                break;
            case ERROR_EMAIL_PRESENT_ON_OTHER_DEVICE_CODE:
                mRegisterView.onRegisterError(R.string.device_registered_with_other_email);
                break;
            default:
                mRegisterView.onRegisterError(R.string.error_something_went_wrong);
        }

    }

    @Override
    public void onFailure(Exception e) {
        mRegisterView.onRegisterError(e.getMessage());
    }
}
