package com.tortetec.safelyaway2;
