package com.evdeza.papa;
