// Sends a GET to the URL and hands the reply's text and the id to the function named callbackName.
function getHtml(url, callbackName, id)
{
    var request = new XMLHttpRequest();
    request.onreadystatechange = function()
    {
        if (request.readyState == 4 && request.status == 200)
        {
            window[callbackName](request.responseText, id);
        }
    };
    request.open("GET", url, true);
    request.send(null);
}
