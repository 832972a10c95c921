package com.dordefen.angolib.api;

public enum CryptoProviderType {
    AES128_CBC_PKCS5,
    RSA_ECB_PKCS1_BC
}
